package app.consumer

import v.v.b.i

class PagingHelper(val adapter: PagedAdapter<*>) : i()
