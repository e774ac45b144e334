package frontdoor.voucher

import remoteconfig.RemoteConfig

/** Where the front door's voucher features read their switches from: the remote config. */
typealias FeatureFlagSource = RemoteConfig
