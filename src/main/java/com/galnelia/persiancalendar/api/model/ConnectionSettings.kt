/*
 * Gson model of connection settings holding address, port, protocol and security once for the
 * incoming server and once for the outgoing one, each read from its snake_case JSON key.
 */
package com.galnelia.persiancalendar.api.model

import com.google.gson.annotations.SerializedName

data class ConnectionSettings (
    @SerializedName("incoming_address")
    val incomingAddress: String,
    @SerializedName("incoming_port")
    val incomingPort: Int,
    @SerializedName("incoming_protocol")
    val incomingProtocol: String,
    @SerializedName("incoming_security")
    val incomingSecurity: String,
    @SerializedName("outgoing_address")
    val outgoingAddress: String,
    @SerializedName("outgoing_port")
    val outgoingPort: Int,
    @SerializedName("outgoing_protocol")
    val outgoingProtocol: String,
    @SerializedName("outgoing_security")
    val outgoingSecurity: String
    )
