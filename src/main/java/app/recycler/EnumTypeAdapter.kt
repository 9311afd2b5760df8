/*
 * Passes holder creation to the enum constant itself, so each ViewHolderFactory constant builds
 * its own holder.
 */
package app.recycler

import android.view.View
import android.view.ViewGroup

open class EnumTypeAdapter<ENUM>(
    enums: Array<ENUM>
) : EnumListAdapter<ENUM>(enums) where ENUM : Enum<out ENUM>, ENUM : ViewHolderFactory {

    override fun createHolder(parent: ViewGroup, enum: ENUM): ItemViewHolder<out ItemData, View> {
        return enum.createViewHolder(parent)
    }
}
