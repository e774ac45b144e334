package app.fortune

/** The icons of the wheel of fortune. */
object FortuneIcons

// Created on first access and reused afterwards.
private var arrowIcon: ArrowIcon? = null

/**
 * One instance is cached file-wide and shared by every receiver.
 */
fun FortuneIcons.getArrowIcon(): ArrowIcon {
    return arrowIcon ?: ArrowIcon().also {
        arrowIcon = it
    }
}
