/*
 * Builds the two CollectFragments in pager order, with argument "type" 0 at position 0 and 1 at
 * position 1.
 */
package com.meldano.putonghua.main

import android.os.Bundle
import app.find.CollectFragment

object AcCollectFragmentsFactory : () -> List<CollectFragment> {
    override fun invoke(): List<CollectFragment> {
        return listOf(
            CollectFragment().apply {
                arguments = Bundle().apply { putInt("type", 0) }
            },
            CollectFragment().apply {
                arguments = Bundle().apply { putInt("type", 1) }
            }
        )
    }
}
