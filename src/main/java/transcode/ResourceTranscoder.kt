package transcode

import load.Options
import resource.Resource

/** Converts a loaded resource into another form (for example an image into encoded bytes). */
interface ResourceTranscoder {
    fun transcode(resource: Resource, options: Options): Resource
}
