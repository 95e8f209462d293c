/*
 * Immutable holder for a list of WeekViewEvent items, empty unless one is given.
 */
package com.galnelia.persiancalendar.ui.events.model

data class GenericViewState(val entities: List<WeekViewEvent> = emptyList())
