package folios

import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding

/** A folio row (item_folio): the activity or form name, the date and the folio number. */
class FolioViewHolder(val binding: CardBinding) : RecyclerView.ViewHolder(binding.root)
