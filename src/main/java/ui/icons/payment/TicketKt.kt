/*
 * Hands out one lazily created TicketIcon, reused by later calls.
 */
package ui.icons.payment

import icons.IconScope2

private var instance: TicketIcon? = null

fun IconScope2.getTicket(): TicketIcon {
    return instance ?: TicketIcon().also { instance = it }
}
