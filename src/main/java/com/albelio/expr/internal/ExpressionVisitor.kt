/*
 * Declares one visit method per node kind; name expressions are the only kind.
 */
package com.albelio.expr.internal

/**
 * Handles each kind of expression node.
 */
interface ExpressionVisitor {
    fun visitNameExpression(expression: NameExpression): Any?
}
