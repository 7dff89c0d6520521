package m4

/** Marks a dialog whose result its host reads after it is dismissed (the date filters). */
interface d_2
