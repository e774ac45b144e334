package app.factory

/** A new instance per [SingletonFactory.get]. */
class MenuItem2
