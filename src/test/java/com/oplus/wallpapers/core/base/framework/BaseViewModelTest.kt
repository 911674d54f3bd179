/*
 * Checks that a BaseViewModel subclass gets values set on its event LiveData only between init and
 * onCleared. RecordingViewModel exposes the protected init and onCleared as start and clear, and
 * logs each Click id it receives, so the test can post events before, during and after that window
 * and compare the log.
 */
package com.oplus.wallpapers.core.base.framework

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseViewModelTest {
    private class Click(val id: Int) : Action

    /**
     * Ids are appended in arrival order, so the assertions show both which posts were delivered
     * and in what sequence.
     */
    private class RecordingViewModel : BaseViewModel<String, Click>() {
        val received = mutableListOf<Int>()
        override val viewState: LiveData<String> = MutableLiveData()
        override val event: MutableLiveData<Click> = MutableLiveData()

        override fun onReceiveEvent(viewEvent: Click) {
            received += viewEvent.id
        }

        fun start() = init()

        fun clear() = onCleared()
    }

    @Test
    fun eventsReachOnReceiveEventFromInitUntilOnCleared() {
        val viewModel = RecordingViewModel()
        viewModel.event.value = Click(1)
        // Before init nothing observes event, so Click(1) is only stored in the LiveData.
        assertEquals(emptyList<Int>(), viewModel.received)

        // The pending event is delivered as soon as init starts observing.
        viewModel.start()
        viewModel.event.value = Click(2)
        assertEquals(listOf(1, 2), viewModel.received)

        viewModel.clear()
        // After onCleared the observer is gone, so Click(3) leaves the log at [1, 2].
        viewModel.event.value = Click(3)
        assertEquals(listOf(1, 2), viewModel.received)
    }
}
