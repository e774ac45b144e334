/*
 * Extends the AnnotatedText builder with inline icons, icon buttons and styled clickable links,
 * plus a round bullet composable. Icon and button helpers reserve a width-by-height inline
 * placeholder and draw the component to fill it. The ThemeFont overloads pass the font's line
 * height as both sides, so the element is one text line tall. Links push a link, then a style, and
 * pop both in reverse order.
 */
package theme.shared.annotatedstring

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import app.compose.theme.textUnitToDp
import ui.theme.AppTheme
import ui.theme.component.AppIcon
import ui.theme.component.AppIconButton
import ui.theme.component.ComponentSize
import ui.theme.component.IconButtonModifier
import ui.theme.component.IconSet
import ui.theme.component.SizingModifier
import ui.theme.component.SurfaceStyle
import ui.theme.foundation.SearchState
import ui.theme.foundation.ThemeFont
import icons.IconProvider
import app.ui.modifier.HtgBox as AppBox
import app.ui.modifier.BoxModifier
import app.ui.modifier.DEFAULT
import ui.theme.component.DEFAULT

/**
 * Draws a filled circle centered in a box that fills its parent; with no radius given, drawCircle
 * uses half the canvas's smaller side, so the dot's diameter equals size.
 */
@Composable
fun ParagraphDot(size: TextUnit, color: Color = LocalContentColor.current) {
	AppBox(modifier = with(BoxModifier.DEFAULT) { fillMaxSize() }, contentAlignment = Alignment.Center) {
		// Shadows the TextUnit parameter with its Dp value, which the Canvas needs.
		val size = textUnitToDp(size)
		Canvas(Modifier.size(size)) {
			drawCircle(color)
		}
	}
}

/**
 * The default colour is the font's own colour as a solid icon set.
 */
fun AnnotatedText.Builder.appendIcon(icon: IconProvider, font: ThemeFont, color: IconSet = IconSet.Solid(font.color)) {
	appendIcon(icon, font.lineHeight, color = color)
}

/**
 * Only width sets the icon's component size; height shapes just the placeholder, and fillMaxSize
 * stretches the icon to it.
 */
fun AnnotatedText.Builder.appendIcon(icon: IconProvider, width: TextUnit, height: TextUnit, color: IconSet) {
	appendInlineContent(width, height) {
		AppIcon(
			icon,
			ComponentSize.CustomTextUnit(width),
			color,
			null,
			modifier = with(SizingModifier.DEFAULT) { fillMaxSize() }
		)
	}
}

fun AnnotatedText.Builder.appendIcon(icon: IconProvider, size: TextUnit, color: IconSet) {
	appendIcon(icon, size, size, color)
}

fun AnnotatedText.Builder.appendIconButton(icon: IconProvider, font: ThemeFont, color: IconSet, onClick: () -> Unit) {
	appendIconButton(icon, font.lineHeight, color, onClick)
}

fun AnnotatedText.Builder.appendIconButton(icon: IconProvider, size: TextUnit, color: IconSet, onClick: () -> Unit) {
	appendIconButton(icon, size, size, color, onClick)
}

fun AnnotatedText.Builder.appendIconButton(
	icon: IconProvider,
	width: TextUnit,
	height: TextUnit,
	color: IconSet,
	onClick: () -> Unit
) {
	// Clicks reach onClick through the button itself, not through a text link.
	appendInlineContent(width, height) {
		AppIconButton(
			onClick = onClick,
			modifier = with(IconButtonModifier.DEFAULT) { fillMaxSize() },
			style = SurfaceStyle.Regular,
			size = ComponentSize.CustomTextUnit(width),
			icon = icon,
			color = color
		)
	}
}

fun AnnotatedText.Builder.appendLink(text: String, linkFontVariation: SearchState, onClick: () -> Unit) {
	// The link uses an empty tag; clicks are handled by onClick
	val linkIndex = pushLink("", onClick)
	// The nested try/finally blocks keep each push matched by its pop even if append throws, so
	// later text is not left inside this link or style.
	try {
		val styleIndex = pushStyle(linkFontVariation.textStyle.toSpanStyle())
		try {
			append(text)
		} finally {
			pop(styleIndex)
		}
	} finally {
		popLink(linkIndex)
	}
}

/**
 * Reads the link style from AppTheme, so this overload works only during composition.
 */
@Composable
fun AnnotatedText.Builder.appendLink(text: String, onClick: () -> Unit) {
	appendLink(text, AppTheme.fontVariations.link, onClick)
}

/**
 * Returns a new AnnotatedText that holds only this one link.
 */
fun buildLink(text: String, linkFontVariation: SearchState, onClick: () -> Unit): AnnotatedText {
	val builder = AnnotatedText.Builder()
	builder.appendLink(text, linkFontVariation, onClick)
	return builder.toAnnotatedText()
}

@Composable
fun buildLink(text: String, onClick: () -> Unit): AnnotatedText {
	val builder = AnnotatedText.Builder()
	builder.appendLink(text, onClick)
	return builder.toAnnotatedText()
}
