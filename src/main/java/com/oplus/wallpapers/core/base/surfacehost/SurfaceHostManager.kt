/*
 * Keeps one channel between this app's activities, each hosting a SurfaceView, and a preview
 * service in the com.oplus.uxdesign package, which draws into a SurfacePackage that is embedded in
 * that view. registerActivity binds the service. On connect, the binder is wrapped in a Messenger,
 * a register message goes out with replyTo set to clientMessenger, and queued messages are
 * flushed. addSurfaceView stores a ClientInfo keyed by activity hash plus display id and sends the
 * host window's input token and surface size. The service answers with what=3 carrying a
 * SurfacePackage, and ClientHandler attaches it to the matching SurfaceView. On disconnect, every
 * registered activity hash is copied into mDisConnectActivitys and the service is rebound while
 * clientMap is not empty; reBindServiceDetection later tells such an activity, through an
 * Observer, to add its surface again.
 */
package com.oplus.wallpapers.core.base.surfacehost

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.view.SurfaceControlViewHost
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.window.InputTransferToken
import androidx.lifecycle.Observer
import com.oplus.uxicon.helper.DesktopEditUtils
import com.oplus.uxicon.helper.DesktopIconStyle
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * 单例管理Activity-SurfaceView 与 UXDesign-SurfacePackage 的数据通道
 * 单例是必需的
 */
class SurfaceHostManager private constructor() {

    private val TAG = "SurfaceClientManager"

    companion object {
        private var instance: SurfaceHostManager? = null
        /**
         * Creates the instance on the first call and returns the stored one afterwards, so all
         * callers share clientMap, the queue and the binding.
         */
        fun getInstance(): SurfaceHostManager? {
            if (instance == null) {
                synchronized(SurfaceHostManager::class.java) {
                    instance = SurfaceHostManager()
                }
            }
            return instance
        }
        const val UX_DESIGN_PACKAGE_NAME = "com.oplus.uxdesign"
        const val UX_DESIGN_SURFACE_PREVIEW_ACTION = "com.oplus.uxdesign.action.SURFACE_PREVIEW"
        const val UX_DESIGN_ICON_MASTER_ACTIVITY = "com.oplus.uxdesign.icon.UxIconColorMasterActivity"
        const val UX_DESIGN_ICON_MASTER_ACTION = "com.oplus.uxdesign.icon.ACTION_ICON_MASTER"
        /**
         * mConnectState starts here and only becomes UN_CONNECTED_STATE after a disconnect or
         * binding death; reBindServiceDetection rebinds only in that state.
         */
        const val UN_INIT_CONNECT_STATE = -1 //初始未连接状态
        const val UN_CONNECTED_STATE = 0 //未连接
        const val CONNECTED_STATE = 1 //已连接

        /**
         * Used as msg.what by sendMsgUpdateVisible, which builds its Bundle here instead of
         * through DesktopEditUtils.
         */
        const val MSG_UPDATE_VISIBLE = 8 //service 消息监听
        const val KEY_FOLD_CHANGE_FLAG = "key_wallpaper_change_flag"
        const val KEY_ICON_CONFIG = "key_icon_config"
    }

    /**
     * State for one activity and display pair. displayId is also sent to the service as the
     * "hash_code" value, and handleClientSurfacePkg uses it to find the entry again.
     */
    internal class ClientInfo {
        var displayId: Int = 0
        var surfacePackage: SurfaceControlViewHost.SurfacePackage? = null
        var surfaceView: SurfaceView? = null
        var mainState: Int = 0
        var flag: Boolean = false
        var isBright: Boolean = true

        override fun toString(): String {
            // The displayId is printed under the label mHashCode.
            return "ClientInfo(mHashCode=$displayId, mSurfacePkg=${surfacePackage?.javaClass?.simpleName ?: "null"}, mSurfaceView=${surfaceView?.hashCode() ?: "null"})"
        }
    }

    /** key = context.hashcode() + hash_code */
    private val clientMap: HashMap<String, ClientInfo> = HashMap()
    /**
     * Messages that could not be sent while serviceMessenger was null. sendMessageCached sends
     * them in insertion order after the register message, and unBindPreviewService drops them.
     */
    private val mMessagesToSend: ArrayList<Message> = ArrayList()
    /**
     * Hash codes added by registerActivity and removed by unregisterActivity. unBindPreviewService
     * does nothing while this set is not empty.
     */
    private val activityHashes: LinkedHashSet<Int> = LinkedHashSet() //当前已经注册的客户端
    /**
     * Receives every registered hash when the connection is lost. An entry leaves only through the
     * connected branch of reBindServiceDetection.
     */
    private val mDisConnectActivitys: LinkedHashSet<Int> = LinkedHashSet() //断开连接的客户端

    private var mConnectState = UN_INIT_CONNECT_STATE

    /** Service 端 Messenger */
    private var serviceMessenger: Messenger? = null

    /** 内部持有 ApplicationContext，不会导致 Activity 泄漏 */
    private var appContext: Context? = null

    /** 需要重新bind service 的 activity，发送当前页面的数据*/
    private var mReBindActivityKey: String? = null
    /**
     * Observer set by reBindServiceDetection and called once by onServiceConnected after the next
     * successful bind.
     */
    private var mReBindObserver: Observer<Any>? = null

    /** Client（AP）消息接收 Messenger */
    private val clientMessenger: Messenger = Messenger(ClientHandler(Looper.getMainLooper()))
    /** UxDesign SurfacePackage */
    private val previewServiceConnection: ServiceConnection = PreviewServiceConnection()

    fun setServiceMessenger(messenger: Messenger?) {
        serviceMessenger = messenger
    }

    fun getServiceMessenger(): Messenger? {
        return serviceMessenger
    }

    fun getClientMessenger(): Messenger {
        return clientMessenger
    }


    /**
     * send the cached messages to the service
     */
    private fun sendMessageCached() {
        Log.i(TAG, "sendMessageCached")
        // If a send throws RemoteException, the loop ends before clear(), so the whole queue,
        // including messages already sent, stays for the next flush.
        try {
            if (serviceMessenger != null) {
                val it: Iterator<Message> = mMessagesToSend.iterator()
                while (it.hasNext()) {
                    val msg: Message = it.next()
                    serviceMessenger!!.send(msg)
                }
                mMessagesToSend.clear()
            } else {
                Log.e(TAG, "sendMessageCached failed: serviceMessenger is null")
            }
        } catch (e: RemoteException) {
            Log.e(TAG, "sendMessageCached failed: $e")
        }
    }

    /**
     * clientInfo only acts as a non-null gate: the message always goes to serviceMessenger.
     * Callers that have no stored entry pass a fresh ClientInfo() to get past the gate. A null
     * messenger queues the message but does not trigger a bind.
     */
    private fun sendMessageToClient(clientInfo: ClientInfo?, msg: Message) {
        Log.d(TAG, "sendMessageToClient: $clientInfo ${DesktopEditUtils.translateEventFromFlutter(msg.what)}")
        if (clientInfo != null) {
            if (serviceMessenger != null) {
                try {
                    serviceMessenger!!.send(msg)
                } catch (e:RemoteException) {
                    Log.e(TAG, e.toString())
                }
            } else {
                Log.e(TAG, "sendMessageToClient failed: serviceMessenger is null，add to \"mMessagesToSend\" list")
                mMessagesToSend.add(msg)
            }
        } else {
            Log.w(TAG, "should register client first")
        }
    }

    private fun sendSurfaceInfoToClient(
        clientInfo: ClientInfo,
        desktopIconStyle: DesktopIconStyle?,
        activity: Activity
    ) {
        Log.d(TAG, "sendSurfaceInfoToClient $clientInfo")
        // The token comes from the activity window's root SurfaceControl. If either the token or
        // the SurfaceView's display is missing, nothing is sent and nothing is queued.
        val clientInputToken: InputTransferToken? = activity.window?.rootSurfaceControl?.inputTransferToken
        //获取客户端SurfaceView 所在的display
        if (clientInputToken != null && clientInfo.surfaceView?.display != null) {
            clientInfo.surfaceView?.let {
                Log.d(
                    TAG, "it.display.displayId ${it.display?.displayId} " +
                            " ${activity.windowManager.defaultDisplay.displayId}" +
                            "${it.width}  ${it.height} ${activity.hashCode()}")
                // MSG参数为hostToken（客户端，即Activity可见）
                val msg = DesktopEditUtils.sendClientSurfaceToRemote(
                    clientInputToken, activity.windowManager.defaultDisplay.displayId,
                    it.width,
                    it.height, clientInfo.displayId,
                    desktopIconStyle, clientInfo.mainState , isMainScreenBright = clientInfo.isBright,
                    changeFlag = clientInfo.flag,  hashCode = activity.hashCode()
                )
                sendMessageToClient(clientInfo, msg!!)
            }
        }
    }

    private fun notifyObserver(observer: Observer<Any>) {
        // Always reports true. Clearing the field means a later connect cannot notify the same
        // observer again.
        observer.onChanged(true)
        //只能通知一次
        mReBindObserver = null
    }


    private inner class PreviewServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Log.d(TAG, "onServiceConnected $name")
            // The messenger is set before the register message, because sendMessageCached and any
            // sender running after this rely on it being non-null.
            mConnectState = CONNECTED_STATE
            setServiceMessenger(Messenger(service))

            val msg = DesktopEditUtils.registerSurfaceClient(appContext!!.packageName)
            // replyTo routes the service's replies, such as the what=3 surface package, to
            // ClientHandler on the main looper.
            msg.replyTo = clientMessenger
            try {
                serviceMessenger!!.send(msg)
            } catch (e: RemoteException) {
                Log.e(TAG, "register client failed: $e")
            }
            // Runs after the register message, so the service sees the registration before any
            // queued message.
            sendMessageCached()

            //需要重新 rebind 传入 activity
            mReBindActivityKey?.let {
                mReBindObserver?.let { obs -> notifyObserver(obs) }
                mReBindActivityKey = null
            }

        }

        override fun onServiceDisconnected(name: ComponentName) {
            Log.d(TAG, "onServiceDisconnected")
            // Every currently registered activity is marked as disconnected, so each one can later
            // ask reBindServiceDetection to add its surface again.
            activityHashes.run {
                forEach {
                    mDisConnectActivitys.add(it)
                }
            }
            Log.d(TAG, "${activityHashes.hashCode()}  ${mDisConnectActivitys.hashCode()}")
            mConnectState = UN_CONNECTED_STATE
            setServiceMessenger(null)
            // bindPreviewService only binds while serviceMessenger is null, and it was set to null
            // just above, so this call always attempts a bind.
            if(clientMap.isNotEmpty()) {  //存在注册但未解绑的Activity，执行 rebind
                Log.d(TAG, "try to rebind")
                appContext?.let {bindPreviewService(it) }
            }
        }

        override fun onNullBinding(name: ComponentName?) {
            Log.d(TAG, "onNullBinding: $name")
            super.onNullBinding(name)
        }

        override fun onBindingDied(name: ComponentName?) {
            Log.d(TAG, "onBindingDied: $name")
            // Handled like onServiceDisconnected: mark the activities, drop the messenger, and
            // rebind while surfaces are still registered.
            activityHashes.run {
                forEach {
                    mDisConnectActivitys.add(it)
                }
            }
            mConnectState = UN_CONNECTED_STATE
            setServiceMessenger(null)
            if(clientMap.isNotEmpty()) {  //存在注册但未解绑的Activity，执行 rebind
                Log.d(TAG, "try to rebind")
                appContext?.let {bindPreviewService(it) }
            }
            super.onBindingDied(name)
        }
    }

    /**
     * Built on the main looper, so setChildSurfacePackage in handleClientSurfacePkg runs on the UI
     * thread.
     */
    private inner class ClientHandler(looper: Looper): Handler(looper) {
        override fun handleMessage(msg: Message) {
            Log.d(TAG, "handleMessage: ${DesktopEditUtils.translateEventFromFlutter(msg.what)}")
            when (msg.what) {
                // receive client register
                1 -> {
                    handleClientReg(msg)
                }
                // receive client surface package
                3 -> {
                    handleClientSurfacePkg(msg)
                }
                else -> super.handleMessage(msg)
            }
        }
    }

    /**
     * Check the SurfacePackage is valid and render the preview
     */
    private fun handleClientSurfacePkg(msg: Message) {
        // The key is rebuilt with the same string concatenation as addSurfaceView. For example,
        // activity hash 12345 and hash_code 0 give "123450", so the service must echo back the
        // displayId that it received as hash_code.
        msg.data.run {
            val clientSurfacePkg = getParcelable<SurfaceControlViewHost.SurfacePackage>("surface_package")
            val clientPkgName = getString("client_package")
            val hashCode = getInt("hash_code")
            Log.d(TAG, "handleClientSurfacePkg: $clientPkgName $clientSurfacePkg")
            val activityHash = getInt("key_wallpaper_edit_activity_hash")
            val clientInfo = clientMap["" + activityHash + hashCode]
            val surfaceView: SurfaceView? = clientInfo?.surfaceView
            // The package is kept only when the entry, its SurfaceView and the package all exist;
            // otherwise the reply is logged and dropped.
            if (clientInfo != null && surfaceView != null && clientSurfacePkg != null) {
                clientInfo.surfacePackage = clientSurfacePkg
                surfaceView.setChildSurfacePackage(clientSurfacePkg)
            } else {
                LogUtils.log(TAG, "clientInfo maybe null " + "hash_code: " + hashCode + " appName: " + clientPkgName)
            }
        }
    }


    private fun handleClientReg(msg: Message) {
        // Only logs the client package name; the registration needs no further handling here.
        val clientPkgName = msg.data.getString("client_package")
        Log.d(TAG, "handleClientReg: $clientPkgName")
    }

    /**
     * 背景颜色获取，发送消息到取色器
     * displayID： 表示当前从哪个displayID 发送消息给取色器
     * iconConfig: 图标配置
     */
    fun startUxColorMasterActivity(
        requestCode: Int,
        desktopIconStyle: DesktopIconStyle?,
        displayID: Int,
        activity: Activity
    ) {
        Log.d(
            TAG,
            "onClick: startUxColorMasterActivity displayID $displayID  iconConfig: $desktopIconStyle"
        )
        try {
            val intent = Intent(UX_DESIGN_ICON_MASTER_ACTION)
            intent.component = ComponentName(
                UX_DESIGN_PACKAGE_NAME,
                UX_DESIGN_ICON_MASTER_ACTIVITY
            )
            // The "hash_code" extra has the same form as a clientMap key, activity hash followed
            // by displayID. The result returns through the activity's onActivityResult with
            // requestCode.
            intent.putExtra("hash_code", (activity.hashCode().toString() + displayID))
            intent.putExtra(KEY_ICON_CONFIG, desktopIconStyle)
            // Any exception, including a missing target activity, is caught and only logged.
            activity.startActivityForResult(intent,requestCode)
        } catch (e: Exception) {
            Log.e(TAG, "onClick: startUxColorMasterActivity fail $e")
        }
    }

    fun unBindPreviewService() {
        // Unbinding needs both a live messenger and no registered activities. mConnectState is not
        // changed here.
        if (serviceMessenger != null && activityHashes.size == 0) {
            Log.d(TAG, "unBindPreviewService $appContext ${activityHashes.size}")
            mMessagesToSend.clear()
            try {
                appContext?.unbindService(previewServiceConnection)
            } catch (e: Exception) {
                Log.e(TAG, "unBindPreviewService: failed $e")
            }
            setServiceMessenger(null)
        }
    }

    fun registerActivity(activity: Activity?) {
        activity?.let {
            // The hash is recorded before binding. The bind itself is skipped when a messenger
            // already exists.
            activityHashes.add(it.hashCode())
            bindPreviewService(it)
        }
    }

    fun unregisterActivity(activity: Activity?) {
        // Unbinding does not happen here; removeSurfaceView triggers it once clientMap becomes
        // empty.
        activity?.let {
            //从 activityHashes 中移除
            activityHashes.remove(it.hashCode())
        }

    }


    fun bindPreviewService(context: Context) {
        // The guard checks only the messenger, so calls made before onServiceConnected arrives
        // each call bindService again with the same connection.
        if(serviceMessenger == null) {
            Log.d(TAG, "bindPreviewService $context")
            // The application context is stored so that unbinding and rebinding later do not
            // depend on an activity.
            appContext = context.applicationContext
            val intent = Intent(UX_DESIGN_SURFACE_PREVIEW_ACTION)
            intent.setPackage(UX_DESIGN_PACKAGE_NAME)
            try {
                context.applicationContext.bindService(
                    intent,
                    previewServiceConnection,
                    Context.BIND_AUTO_CREATE
                )
            } catch (e: Exception) {
                Log.e(TAG, "bindPreviewService: failed $e")
            }
        }
    }

    fun addSurfaceView(
        surfaceView: SurfaceView,
        displayId: Int ,
        desktopIconStyle: DesktopIconStyle?,
        isMainScreenState: Int,
        isMainScreenBright: Boolean,
        changeFlag: Boolean,
        activity: Activity
    ) {
        // The view is made transparent and placed above its window so that the remote content
        // drawn into it can be seen.
        surfaceView.visibility = View.VISIBLE
        surfaceView.holder.setFormat(PixelFormat.TRANSPARENT)
        surfaceView.setZOrderOnTop(true)
        Log.d(
            TAG,
            "addSurfaceView displayID = $displayId ;isMainScreenState = $isMainScreenState ; $surfaceView ; $desktopIconStyle "
        )
        // Example: activity hash 12345 and displayId 0 give the key "123450".
        val key = activity.hashCode().toString() + displayId
        // mainState is set only when the entry is created; an existing entry keeps its first
        // value, while displayId, isBright, flag and surfaceView are replaced on every call.
        val clientInfo = clientMap[key] ?: run {
            Log.d(TAG, "setSurfaceView: client = null")
            ClientInfo().also {
                it.mainState = isMainScreenState
                clientMap[key] = it
            }
        }
        clientInfo.displayId = displayId
        clientInfo.isBright = isMainScreenBright
        clientInfo.flag = changeFlag
        clientInfo.surfaceView = surfaceView
        // While the surface is still being created or not yet valid, sending is deferred to
        // surfaceCreated. The callback removes itself so it does not fire again when the surface
        // is recreated.
        if (surfaceView.holder.isCreating || !surfaceView.holder.surface.isValid) {
            surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceCreated(holder: SurfaceHolder) {
                    sendSurfaceInfoToClient(clientInfo, desktopIconStyle, activity)
                    surfaceView.holder.removeCallback(this)
                }
                override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                }

            })
        } else {
            sendSurfaceInfoToClient(clientInfo, desktopIconStyle, activity)
        }
    }

    /**
     * removeSurfaceView
     *
     */
    fun removeSurfaceView(displayId: Int, activity: Activity) {
        var key = "" + activity.hashCode() + (displayId)
        Log.d(TAG, "removeSurfaceView: $displayId key = $key")
        if (clientMap.containsKey(key)) {
            clientMap.remove(key)
            // Example: on a pad, activity hash 12345 with displayId 0 removes "123450" and also
            // "123451". The second removal happens only when the first key was present.
            if (DeviceUtil.isPadDevice()) { //兼容PAD首次中置主屏副屏均存在
                key = "" + activity.hashCode() + (1)
                clientMap.remove(key)
            }
        } else {
            Log.e(TAG, "removeSurfaceView: failed")
        }
        //如果对应的activity所持有的clientInfo全部释放， 执行解绑操作
        if(clientMap.size == 0) {  //已经释放完，执行解绑
            // unBindPreviewService still checks that activityHashes is empty, so an activity that
            // is still registered keeps the binding.
            unBindPreviewService()
        }
        val msg = DesktopEditUtils.removeClientSurface(displayId, activity.hashCode())
        // If the unbind just above cleared the messenger, this remove message is dropped rather
        // than queued.
        if (serviceMessenger == null) {
            Log.w(TAG, "sendApplyIconStyle serviceMessenger is null")
            return
        }
        sendMessageToClient(ClientInfo(), msg!!)
    }

    /**
     * sync wallpaper and update lscreen blur progress and flag
     */
    fun sendMsgUpdateVisible(
        displayId: Int,
        isMainScreenBright: Boolean,
        activity: Activity,
        changeFlag: Int
    ) {
        Log.d(
            TAG,
            "sendMsgUpdateVisible mainState = $displayId" +
                    " ; changeFlag = $changeFlag ; activity hashCode = ${activity.hashCode()}"
        )

        // A missing entry is created with this displayId, which is then sent as "hash_code",
        // matching what handleClientSurfacePkg expects back.
        val key = activity.hashCode().toString() + displayId
        val clientInfo = clientMap[key] ?: run {
            ClientInfo().also {
                it.displayId = displayId
                clientMap[key] = it
            }
        }

        val msg = Message.obtain()
        val bundle = Bundle()

        msg.what = MSG_UPDATE_VISIBLE
        bundle.putInt("key_desktop_edit_screen", displayId)
        bundle.putBoolean("key_desktop_edit_wallpaper_bright", isMainScreenBright)
        bundle.putInt("key_wallpaper_edit_activity_hash", activity.hashCode())
        // changeFlag is sent here as an Int, while addSurfaceView stores its flag as a Boolean.
        bundle.putInt(KEY_FOLD_CHANGE_FLAG, changeFlag)
        bundle.putInt("hash_code", clientInfo.displayId)
        msg.data = bundle
        sendMessageToClient(clientInfo, msg)
    }


    /**
     * change icon position when slide
     */
    fun sendApplyIconStyle(displayId: Int, desktopIconStyle: DesktopIconStyle?, activity: Activity) {
        Log.d(TAG, "sendApplyIconStyle displayID: $displayId $desktopIconStyle")
        val tempDisplayId = displayId
        // Display 1 never receives icon style messages.
        if (displayId == 1 ) {
            LogUtils.log(TAG, "sendApplyIconStyle: secondary screen, ignore.")
            return
        }
        //保证surface fold 时间 发送的msg 使用clientMap 的 clientInfo
        val key = activity.hashCode().toString() + tempDisplayId
        Log.d(TAG, "sendApplyIconStyle key = $key")
        val clientInfo = clientMap[key] ?: run {
            ClientInfo().also {
                it.displayId = tempDisplayId
                clientMap[key] = it
            }

        }
        val msg = DesktopEditUtils.sendApplyIconStyle(
            clientInfo.displayId,
            desktopIconStyle,
            activity.hashCode()
        )
        // Unlike the other senders, this one queues the message and starts a bind, so the style is
        // applied right after the register message on connect.
        if (serviceMessenger == null) {
            Log.w(TAG, "sendApplyIconStyle serviceMessenger is null, bind service first")
            mMessagesToSend.add(msg!!)
            bindPreviewService(activity)
        } else {
            sendMessageToClient(clientInfo, msg!!)
        }
    }


    /**
     * change icon position when double click
     */
    fun onThemeEditPageSwitch(isThemeEditMain: Int, isMainScreenBright: Boolean, activity: Activity) {
        Log.d(
            TAG,
            "onClick: themeEditPageSwitch mainState $isThemeEditMain isBright $isMainScreenBright"
        )
        // The page state doubles as the display part of the key; with hash 12345 and
        // isThemeEditMain 0, the key is "123450", the same entry as display 0.
        val key = activity.hashCode().toString() + isThemeEditMain
        val clientInfo = clientMap[key] ?: run {
            ClientInfo().also {
                it.displayId = isThemeEditMain
                clientMap[key] = it
            }
        }
        val msg = DesktopEditUtils.sendThemeSwitchPageEvent(isThemeEditMain, isMainScreenBright,
            activity.hashCode())
        sendMessageToClient(clientInfo, msg!!)
    }

    /**
     * change icon transparency when main page switch
     */
    fun sendThemeEditPageSwitchAlpha(toMainScreen: Boolean, activity: Activity) {
        Log.d(TAG, "sendThemeEditPageSwitchAlpha toMainScreen $toMainScreen ")
        val msg = DesktopEditUtils.sendThemeEditPageSwitchAlphaEvent(toMainScreen,  activity.hashCode())
        // When not connected, the alpha change is dropped and neither queued nor followed by a
        // bind.
        if (serviceMessenger == null) {
            Log.w(TAG, "sendApplyIconStyle serviceMessenger is null")
            return
        }
        val clientInfo = ClientInfo()   //内部创建对象，且不持久化
        sendMessageToClient(clientInfo, msg!!)
    }


    /**
     *  断开连接的修复机制,通知传入的activity重新addSurfaceView
     */
    fun reBindServiceDetection(activity: Activity, obs: Observer<Any>) {
        // Only activities marked by a lost connection are handled here.
        if(mDisConnectActivitys.size > 0 && mDisConnectActivitys.contains(activity.hashCode())) {
            Log.i(TAG, "start reBindServiceDetection")
            // While unbound, the observer fires later from onServiceConnected. The hash stays in
            // the set on this path, so a later call made while connected takes the else branch and
            // removes it.
            if(mConnectState == UN_CONNECTED_STATE) {
                bindPreviewService(activity)
                mReBindActivityKey = activity.hashCode().toString()
                mReBindObserver = obs
            } else {
                // When connected, or still in the initial state, the observer fires at once and
                // the activity is no longer treated as disconnected.
                notifyObserver(obs)
                mDisConnectActivitys.remove(activity.hashCode())
            }
        } else {
            Log.i(TAG, "mDisConnectActivitys is null")
        }
    }
}
