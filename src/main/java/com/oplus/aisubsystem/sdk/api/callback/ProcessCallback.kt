package com.oplus.aisubsystem.sdk.api.callback

import com.oplus.aiunit.core.callback.IProcessCallback

/**
 * 应用业务处理回调类
**/
abstract class ProcessCallback: IProcessCallback.Stub(){

}
