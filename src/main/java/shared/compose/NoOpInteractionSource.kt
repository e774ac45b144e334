/*
 * Interaction source that discards every emitted interaction, while its flow yields only one
 * placeholder interaction.
 */
package shared.compose

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.flow.flowOf

class NoOpInteractionSource : MutableInteractionSource {
    object EmptyInteraction : Interaction
    override val interactions = flowOf(EmptyInteraction)

    override suspend fun emit(interaction: Interaction) {
    }

    /**
     * Reports success even though the interaction is dropped.
     */
    override fun tryEmit(interaction: Interaction): Boolean = true
}
