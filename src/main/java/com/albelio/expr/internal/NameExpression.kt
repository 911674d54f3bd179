/*
 * Wraps a Name as an expression node and sends visitors to visitNameExpression.
 */
package com.albelio.expr.internal

class NameExpression(val name: Name) : Expression() {
    override fun accept(visitor: ExpressionVisitor): Any? {
        return visitor.visitNameExpression(this)
    }
}
