package app.card

/** The folio row of the lists (its folio text copies or opens the folio). */
typealias FolioPanel = folios.FolioViewHolder
