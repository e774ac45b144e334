package searchscreen

/** A row of a selectable list; [T] is the model the row shows. */
interface FastAdapterItem<T>
