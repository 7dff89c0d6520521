package descriptors.visibility

import descriptors.Visibility
import descriptors.common.Internal
import descriptors.common.Private
import descriptors.common.Protected

class PackageVisibility(name: String, isPublicApi: Boolean) : Visibility(name, isPublicApi) {

    /**
     * The same instance gives 0. This ranks above Private and Internal (1) and below every other
     * visibility, including other PackageVisibility instances (-1). It never returns null.
     */
    override fun compareTo(visibility: Visibility): Int? {
        if (this === visibility) {
            return 0
        }
        if (visibility !== Private && visibility !== Internal) {
            return -1
        }
        return 1
    }

    override fun getInternalDisplayName(): String = "public/*package*/"

    override fun normalize(): Visibility {
        return Protected
    }

    companion object {
        @JvmField
        val INSTANCE = PackageVisibility("package", false)
    }
}
