package selection

/** Selection of a list's rows: a row whose holder is [Selectable] is told whether it is selected. */
class SelectionTracker private constructor() {

    interface Selectable {
        fun setSelected(selected: Boolean)
    }
}
