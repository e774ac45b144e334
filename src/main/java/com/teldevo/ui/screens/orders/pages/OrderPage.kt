package com.teldevo.ui.screens.orders.pages

/** A members-injection target of AppComponent; nothing else in the app names it, and it has no injected members yet. */
class OrderPage
