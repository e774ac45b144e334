package app.factories2

/** App-wide instance made once by [SingletonFactory]'s shared factory. */
class Singleton
