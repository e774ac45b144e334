package app.factories2

/** App-wide instance made by [SingletonProviderFactory]. */
class SingletonProvider
