package app.salesarguments

import app.sales.SalesArgumentViewData

/** The sales arguments of an offer, while they load and once they are known. */
sealed class SalesArguments {
    data object Loading : SalesArguments()

    data class SalesArgumentsState(val arguments: List<SalesArgumentViewData>) : SalesArguments()
}

/** One answer of a sales arguments source. */
data class SalesArgumentsWrapper(val salesArguments: SalesArguments)
