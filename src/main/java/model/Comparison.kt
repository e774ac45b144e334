package model

/** A conversation's state as the assistant's SDK loads it ([sdk.ComparisonManager]). */
class Comparison
