// Stands in for an obfuscated extra Coil decoder factory (likely coil-svg's SvgDecoder.Factory, not served); it declines every source.
package n.s_2

import coil.ImageLoader
import coil.decode.Decoder
import coil.fetch.SourceResult
import coil.request.Options

class b_2 : Decoder.Factory {
    override fun create(result: SourceResult, options: Options, imageLoader: ImageLoader): Decoder? = null
}
