package com.albelio.expr.internal

/**
 * An identifier as written in an expression.
 */
data class Name(val value: String)
