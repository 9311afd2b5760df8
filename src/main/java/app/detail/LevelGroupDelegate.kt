package app.detail

import app.recycler.JsonListLoader
import com.meldano.putonghua.layer.CusSpzLevelGroup

/**
 * Only factory is handed on to JsonListLoader.
 */
class LevelGroupDelegate(
    adapter: LevelGroupAdapter,
    factory: ((Any?) -> Any?),
) : JsonListLoader<CusSpzLevelGroup.Entity?>(factory)
