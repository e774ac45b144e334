package B4

import share.ShareLinkManager

/** Builds the app's links to its own screens (offer share links). */
typealias DeepLinkFactory = ShareLinkManager
