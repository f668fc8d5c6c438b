package app.lookup

/** Checked states of a list's rows, by position. */
class CheckStates {
    /** Answers whether the row at a position is checked. */
    interface Reader {
        fun isChecked(position: Int): Boolean
    }
}
