/*
 * Renders an order confirmation card: an image area on top, then a bordered details area with the
 * booking code, room description, subtitle, optional guests and check-in/check-out columns.
 * thankYouOrderCard is the entry point. It clips the outer column and paints its background with
 * offerCardShape. It then passes its box scope to showImage so the image can size itself to that
 * box, and hands the whole order card to showDetails. Private helpers build localized labels,
 * replacing a [TIME] placeholder or formatting guest counts with the current Context. Optional
 * fields add rows only when they are non-null.
 */
package app.lorrorix.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.formatter.GuestLabelFormatter
import app.model.GuestSummary
import app.lorrorix.ScreenReview
import app.resources.StringResources
import app.ui.modifier.HtgBox
import app.ui.modifier.HtgBoxScope
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgRow
import app.ui.modifier.HtgTextContainer
import app.ui.modifier.ModifierChain
import app.ui.modifier.ModifierImpl
import com.teldevo.shared.common.model.Image
import ui.modifier.aspectRatio
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgIcon
import ui.theme.component.HtgIconSize
import ui.theme.component.IconSet
import ui.theme.component.AppImage as HtgImage
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.ImageModifier
import ui.theme.component.ImageSource
import ui.theme.component.TextModifier
import ui.theme.foundation.faded
import ui.theme.foundation.inverted
import ui.theme.foundation.roundedShape
import ui.theme.foundation.withZeroTopCorners
import ui.theme.icon.toIconSource
import ui.theme.icons.detailsIcon
import ui.theme.stringResource

/**
 * Replaces every occurrence of "[TIME]" in the localized label, ignoring case, with the given
 * time; a label without the placeholder comes back unchanged, and a label such as "from [time]"
 * with "14:00" becomes "from 14:00".
 */
@Composable
private fun getTimeFromLabel(time: String): String = stringResource(
    StringResources.app_order_thank_you_time_from_label
).replace("[TIME]", time, ignoreCase = true)

/**
 * Same substitution as getTimeFromLabel, applied to the "to" label resource.
 */
@Composable
private fun getTimeToLabel(time: String): String = stringResource(
    StringResources.app_order_thank_you_time_to_label
).replace("[TIME]", time, ignoreCase = true)

/**
 * Reads LocalContext during composition because GuestLabelFormatter takes a Context, then passes
 * it adults, children, rooms and infants from the summary.
 */
@Composable
private fun getGuestLabel(
    guests: GuestSummary
): String {
    val context = LocalContext.current
    return GuestLabelFormatter.format(
        context = context,
        adults = guests.adults(),
        children = guests.children(),
        rooms = guests.rooms(),
        infants = guests.infants()
    )
}

/**
 * Receives the box scope as a parameter because matchParentSize is only reachable inside it,
 * through with(boxScope). The URL is remembered with images as the key, so it is picked again only
 * when that list changes.
 */
@Composable
private fun showImage(
    boxScope: HtgBoxScope,
    images: List<Image>?,
) {
    // The first image's medium-size URL, or an empty string when there is none
    val imageMedium = remember(images) { images?.firstOrNull()?.medium ?: "" }
    // Crop scaling fills the parent-sized area and trims whatever overflows, and null is passed as
    // the content description.
    HtgImage(
        ImageSource.Url.of(imageMedium),
        with(boxScope) { ImageModifier.matchParentSize() },
        null,
        contentScale = ContentScale.Crop
    )
}

/**
 * Every label is styled faded and every key value inverted. The guests block, including its own
 * trailing spacer, is emitted only when guests() is non-null, so exactly one small spacer precedes
 * the check-in row either way.
 */
@Composable
private fun showDetails(orderCard: ScreenReview.OrderCard) {
    HtgColumn(
        modifier = ModifierChain.padding(
            horizontal = HtgTheme.spacing.large,
            vertical = HtgTheme.spacing.medium
        )
    ) {
        HtgText(
            text = stringResource(StringResources.app_order_thank_you_label_booking_code),
            style = faded(HtgTheme.typography.label)
        )
        HtgTextContainer {
            HtgText(
                text = orderCard.bookingCode(),
                style = inverted(HtgTheme.typography.body)
            )
        }
        HtgSpacer(padding = HtgTheme.spacing.small)
        HtgText(
            text = stringResource(StringResources.app_order_thank_you_label_details),
            style = faded(HtgTheme.typography.label)
        )
        HtgText(
            text = orderCard.roomDescription(),
            style = HtgTheme.typography.body,
            maxLines = 1
        )
        // Centres the details icon vertically against the subtitle, which is limited to one line
        // and indented by the extra-small spacing.
        HtgRow(
            vertical = Alignment.CenterVertically
        ) {
            HtgIcon(
                HtgTheme.icons.detailsIcon.toIconSource(),
                HtgIconSize.Small,
                IconSet.Default,
                null
            )
            HtgText(
                text = orderCard.subtitle(),
                modifier = TextModifier.padding(start = HtgTheme.spacing.extraSmall),
                style = HtgTheme.typography.body,
                maxLines = 1
            )
        }
        HtgSpacer(padding = HtgTheme.spacing.small)
        orderCard.guests()?.let { guests ->
            HtgText(
                text = stringResource(StringResources.app_order_thank_you_label_guests),
                style = faded(HtgTheme.typography.label)
            )
            HtgText(
                text = getGuestLabel(guests),
                style = HtgTheme.typography.body,
                maxLines = 1
            )
            HtgSpacer(padding = HtgTheme.spacing.small)
        }
        // Both columns take weight 1f, so each gets half the width. Each time line appears only
        // when its value is non-null, so the two columns can end at different heights.
        HtgRow {
            HtgColumn(modifier = ModifierChain.weight(1f)) {
                HtgText(
                    text = stringResource(StringResources.app_order_thank_you_label_check_in),
                    style = faded(HtgTheme.typography.label)
                )
                HtgText(
                    text = orderCard.checkInDate(),
                    style = inverted(HtgTheme.typography.body)
                )
                orderCard.checkInTimeFrom()?.let { time ->
                    HtgText(
                        text = getTimeFromLabel(time),
                        style = HtgTheme.typography.body
                    )
                }
                orderCard.checkInTimeTo()?.let { time ->
                    HtgText(
                        text = getTimeToLabel(time),
                        style = HtgTheme.typography.body
                    )
                }
            }
            HtgColumn(modifier = ModifierChain.weight(1f)) {
                HtgText(
                    text = stringResource(StringResources.app_order_thank_you_label_check_out),
                    style = faded(HtgTheme.typography.label)
                )
                HtgText(
                    text = orderCard.checkOutDate(),
                    style = inverted(HtgTheme.typography.body)
                )
                orderCard.checkOutTimeFrom()?.let { time ->
                    HtgText(
                        text = getTimeFromLabel(time),
                        style = HtgTheme.typography.body
                    )
                }
                orderCard.checkOutTimeTo()?.let { time ->
                    HtgText(
                        text = getTimeToLabel(time),
                        style = HtgTheme.typography.body
                    )
                }
            }
        }
    }
}

/**
 * Extends the caller's modifier with a full-width clip and a background in the same shape, so the
 * image's top corners are cut to the card's rounding.
 */
@Composable
fun thankYouOrderCard(orderCard: ScreenReview.OrderCard, modifier: ModifierChain = ModifierChain) {
    HtgColumn(
        modifier = modifier
            .fillMaxWidth()
            .clip(offerCardShape)
            .background(HtgTheme.colors.card.background, offerCardShape)
    ) {
        // Height follows width at a 1.7 ratio: a 340-wide card gets a 200-tall image box. It
        // starts from ModifierImpl, so the caller's modifier is not applied to this box.
        HtgBox(
            modifier = ModifierImpl
                .aspectRatio(1.7f)
                .fillMaxWidth()
        ) {
            showImage(this, orderCard.images())
        }
        // The border uses the medium radius with its top corners zeroed, so its bottom corners
        // follow the card's rounding and its top edge meets the image box square.
        HtgBox(
            modifier = ModifierImpl
                .border(
                    HtgTheme.spacing.hairline,
                    HtgTheme.colors.card.border,
                    roundedShape(HtgTheme.radius.medium).withZeroTopCorners()
                )
                .fillMaxWidth()
        ) {
            showDetails(orderCard)
        }
    }
}

/**
 * The getter is composable because it reads the theme radius, and it builds the shape again on
 * each access.
 */
val offerCardShape: RoundedCornerShape
    @Composable get() = roundedShape(HtgTheme.radius.medium)
