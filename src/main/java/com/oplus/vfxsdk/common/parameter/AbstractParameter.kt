package com.oplus.vfxsdk.common.parameter

/**
 * Holds one parameter's current value and reports real changes to the listener under the param's
 * name.
 */
abstract class AbstractParameter(
    private val param: Param, private val update: ParameterListener
) :
    ObservableParameter {
    private var valueChangedCallback: (() -> Unit)? = null
    private var invalidateCallback: (() -> Unit)? = null
    /**
     * Starts at the param's default until a value is first set.
     */
    private var value: Any? = param.defaultValue

    override fun addChangeListener(cb: () -> Unit) {
        valueChangedCallback = cb
    }

    override fun removeChangeListener(cb: () -> Unit) {
        invalidateCallback = cb
    }

    override fun getValue(): Any? {
        return value
    }

    fun getParam(): Param {
        return param
    }

    open fun setValue(`val`: Any?) {
        value = `val`
    }


    /**
     * 值变化时更新并通知监听者
     */
    open fun setValueAndNotify(`val`: Any?) {
        // Equal values are skipped so the listener hears only real changes; for arrays != compares
        // references, not contents. A null value is stored but not reported, since the listener
        // takes non-null values only.
        if (getValue() != `val`) {
            setValue(`val`)
            `val`?.let { update.onValueSet(param.name, it) }
        }
    }

}
