/*
 * Nodes expose no data themselves; all work goes through accept.
 */
package com.albelio.expr.internal

/**
 * A node of a parsed expression; a visitor evaluates or inspects it.
 */
abstract class Expression {
    abstract fun accept(visitor: ExpressionVisitor): Any?
}
