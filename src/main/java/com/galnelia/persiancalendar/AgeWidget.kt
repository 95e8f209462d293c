package com.galnelia.persiancalendar

/**
 * The age widget; WidgetProvider redraws it through update, which calls updateAgeWidget for each one.
 */
class AgeWidget : WidgetProvider()
