// Stand-in for the maker's AI unit vision SDK type FocusCallback: a builder block run on the receiver.
package com.oplus.aiunit.vision

typealias FocusCallback<T> = T.() -> Unit
