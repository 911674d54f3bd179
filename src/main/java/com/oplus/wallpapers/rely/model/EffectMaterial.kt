/*
 * Holds one effect choice, a position and a Type, and passes it across a Parcel as the position
 * int followed by the type's enum name, which Creator reads back in that order.
 */
package com.oplus.wallpapers.rely.model

import android.os.Parcel
import android.os.Parcelable

data class EffectMaterial(var position: Int = 0, var type: Type = Type.None) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EffectMaterial> = Creator()

        /**
         * Shared default: position 0 with Type.None, equal to a no-argument EffectMaterial().
         */
        val noEffect = EffectMaterial(0, Type.None)
    }

    override fun equals(other: Any?): Boolean {
        return other is EffectMaterial && (other.type == this.type) && (other.position == this.position)
    }

    override fun hashCode(): Int {
        var result = position
        // Adds position to the type's hash, so different pairs can collide, but equal objects
        // always get equal hashes.
        result += type.hashCode()
        return result
    }

    override fun toString(): String {
        return StringBuilder(super.toString())
            .append('{')
            .append("position=").append(position)
            .append(", type=").append(type.name)
            .append('}')
            .toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.position)
        out.writeString(this.type.name)
    }

    class Creator : Parcelable.Creator<EffectMaterial> {
        override fun createFromParcel(parcel: Parcel): EffectMaterial {
            // valueOf throws for a name that no Type constant has.
            return EffectMaterial(parcel.readInt(), Type.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<EffectMaterial?> {
            return arrayOfNulls(size)
        }
    }
}
