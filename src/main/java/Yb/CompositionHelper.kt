package Yb

/**
 * Helps views show offers as price compositions.
 */
interface CompositionHelper
