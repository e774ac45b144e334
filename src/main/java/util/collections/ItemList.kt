package util.collections

/** A list a composable can read as stable. */
typealias ItemList<T> = kotlinx.collections.immutable.ImmutableList<T>
