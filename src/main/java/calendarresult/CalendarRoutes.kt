package calendarresult

import routes.CalendarResultRouteFactory

object CalendarRoutes {
    /** Where screens listen for the calendar's result. */
    val resultRoute = CalendarResultRouteFactory()
}
