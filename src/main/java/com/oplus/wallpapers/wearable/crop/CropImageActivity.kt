/*
 * Runs a screen that crops an image to a fixed aspect ratio and saves the result to a
 * caller-supplied Uri. The caller launches it through start, and the screen returns the chosen
 * area and scale, which parseCropResult reads back. onCreate reads the intent in initData and
 * sizes the crop frame once the mask view has been laid out. It then loads the bitmap off the main
 * thread and, if the caller passed an earlier crop that still fits, reapplies it. The confirm
 * button stays disabled until the bitmap is shown. saveCropImage turns the image view's matrix
 * back into bitmap pixels in computeCropRect, writes a JPEG and finishes.
 */
package com.oplus.wallpapers.wearable.crop

import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.lifecycle.lifecycleScope
import com.oplus.wallpapers.business.wearable.R
import com.oplus.wallpapers.business.wearable.crop.CropImageRequest
import com.oplus.wallpapers.business.wearable.crop.CropInfo
import com.oplus.wallpapers.business.wearable.databinding.CropImageActivityBinding
import com.oplus.wallpapers.core.base.activity.BaseDefaultDensityActivity
import com.oplus.wallpapers.core.base.utils.SystemBarHelper
import com.oplus.wallpapers.core.data.utils.WallpaperBitmapUtils
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.getCutoutBottomInset
import com.oplus.wallpapers.rely.utils.setBottomMargin
import com.oplus.wallpapers.rely.utils.setupWindowMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.ceil
import kotlin.math.min

class CropImageActivity : BaseDefaultDensityActivity() {

    private lateinit var binding: CropImageActivityBinding

    // 需要裁切为什么尺寸
    private var aspectX: Int = 1;
    private var aspectY: Int = 1
    /**
     * Stays -1 until initCropSize runs after layout; it is in view pixels, not bitmap pixels.
     */
    private var cropWidth: Int = -1;
    private var cropHeight: Int = -1

    private var originImageUri: Uri? = null;
    private var cropImageUri: Uri? = null

    private var originBitmap: Bitmap? = null // 原始图片

    // 参数带过来之前剪切的坐标信息，有可能需要应用一下
    // 可能是null
    private var initialCrop: Pair<Rect, Float>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setupWindowMode() // 下面有特殊处理三键手势
        super.onCreate(savedInstanceState)

        com.garberex.appcompat.theme.a_2.h().a(this)

        binding = CropImageActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // initData must run before initViews, because initCropSize divides by the aspect values it
        // sets.
        initData()
        initViews()

        loadOriginBitmap()
    }

    private fun initData() {
        // The origin and target Uris arrive as ClipData items whose text is the key. This is the
        // same layout start builds.
        intent?.let {
            try {
                it.clipData?.let { cd ->
                    for (i in 0 until cd.itemCount) {
                        val item = cd.getItemAt(i)

                        when (item.text) {
                            KEY_ORIGIN_IMG -> originImageUri = item.uri
                            KEY_CROP_IMG -> cropImageUri = item.uri
                        }
                    }
                }

                aspectX = it.getIntExtra(EXTRA_KEY_ASPECT_X, -1)
                aspectY = it.getIntExtra(EXTRA_KEY_ASPECT_Y, -1)

                // 带来的数据可能为null
                val area = it.getParcelableExtra<Rect>(EXTRA_KEY_INITIAL_CROP_AREA);
                val scale = it.getFloatExtra(EXTRA_KEY_INITIAL_SCALE, -1f)
                if (area != null) {
                    initialCrop = Pair(area, scale)
                } else {
                    AppLogger.info(TAG,"No initial crop information, area ${area}, scale $scale")
                }

                if (aspectX <= 0 || aspectY <=0) {
                    throw IllegalArgumentException("Illegal aspect less than or equal to zero, X ${aspectX}, Y ${aspectY}")
                }

                if (originImageUri == null) {
                    throw IllegalArgumentException("Find no param origin image")
                }

                if (cropImageUri == null) {
                    throw IllegalArgumentException("Find no param crop image")
                }
            } catch (e: IllegalArgumentException) {
                AppLogger.error(TAG, "Illegal param value, activity finish. ${e.message}")
                // Each validation failure is an IllegalArgumentException, so all of them end in
                // this single log-and-finish path.
                finishAfterTransition()
            }
        }
    }

    private fun loadOriginBitmap() {
        // Decoding happens on the IO dispatcher. The view is touched only after switching back to
        // Main.
        lifecycleScope.launch(Dispatchers.IO) {
            originBitmap = WallpaperBitmapUtils.loadPreviewBitmap(this@CropImageActivity, originImageUri)
            withContext(Dispatchers.Main) {
                originBitmap?.let {
                    binding.imageView.setImageBitmap(it)

                    // 带来的裁切信息在有效范围内，显示；无效就重新裁切
                    initialCrop?.let {p ->
                        if (checkCropAreaValid( it,p.first)) {
                            applyCropArea(p.first, p.second)
                        }
                    }

                    // 可以确认了
                    binding.buttonConfirm.isEnabled = true;
                } ?: run {
                    AppLogger.error(TAG, "Fail to load bitmap for crop")
                    finishAfterTransition()
                }
            }
        }
    }

    private fun initViews() {
        binding.buttonCancel.setOnClickListener { finishAfterTransition() }
        binding.buttonConfirm.isEnabled = false;
        binding.buttonConfirm.setOnClickListener { saveCropImage() }


        // Pads the frame layout's bottom by the navigation bar inset plus the cutout bottom inset.
        // The insets are returned unconsumed, so other views still receive them.
        window?.decorView?.setOnApplyWindowInsetsListener { v, insets ->
            val systemBarInsets = insets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars())


            binding.frameLayout.setPadding(
                0,
                0,
                0,
                systemBarInsets.bottom + getCutoutBottomInset(this)
            )
            insets
        }

        // 提示文本距离下面的距离
        val hintMargin = resources.getDimensionPixelOffset(R.dimen.crop_image_hint_to_crop_area_margin)
        // Sizing needs the mask's measured width and height. If a valid layout already exists, the
        // frame is sized now; otherwise the same work waits for the mask's next layout pass.
        if (binding.mask.isLaidOut && !binding.mask.isLayoutRequested) {
            initCropSize(
                resources.getDimensionPixelOffset(R.dimen.crop_image_frame_horizontal_margin),
                resources.getDimensionPixelOffset(R.dimen.crop_image_frame_vertical_margin)
            )
            // 初始化完成，界面尺寸可以定了
            binding.imageView.layoutParams.apply {
                width = cropWidth; height = cropHeight
                // 重置一次
                binding.imageView.layoutParams = this
            }
            binding.mask.setCroppedSize(cropWidth, cropHeight)
            // 提示文本
            val top = (binding.mask.height - cropHeight)/2 - hintMargin
            val bottom =  (top - binding.textViewHint.measuredHeight)
            binding.textViewHint.setBottomMargin(bottom)
        } else {
            val layoutListener = object: View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself on its first call, so the sizing runs only once
                    // even if the mask is laid out again.
                    v.removeOnLayoutChangeListener(this)

                    val horizontalMargin =  resources.getDimensionPixelOffset(R.dimen.crop_image_frame_horizontal_margin)
                    val verticalMargin = resources.getDimensionPixelOffset(R.dimen.crop_image_frame_vertical_margin)
                    initCropSize(horizontalMargin, verticalMargin)

                    binding.imageView.layoutParams.apply {
                        width = cropWidth; height = cropHeight

                        // 重置一次
                        binding.imageView.layoutParams = this

                    }
                    binding.mask.setCroppedSize(cropWidth, cropHeight)

                    // 提示文本
                    val top = (v.height - cropHeight)/2 - hintMargin
                    val bottom =  (top - binding.textViewHint.measuredHeight)
                    binding.textViewHint.setBottomMargin(bottom)
                }
            }

            binding.mask.addOnLayoutChangeListener(layoutListener)
        }

        // 状态栏透明，全屏
        SystemBarHelper.setImmersiveMode(this, true)
        SystemBarHelper.setTransparentBars(this)

    }


    /**
     * Fits the largest rectangle with the aspect ratio inside the mask minus its margins. Take a
     * 1080x2000 mask, margins of 40 and 100, and a 3:4 aspect. The limits are 1000x1800, and the
     * scale is min(1800/4, 1000/3) = 333.33. Truncating gives a 999x1333 frame.
     */
    private fun initCropSize(horizontalMargin: Int, verticalMargin: Int) {
        // 宽度带入水平Margin之后，最大宽度
        // 水平Margin是指界面边界到截图矩形边界的距离
        val layoutMaxWidth = (binding.mask.width - horizontalMargin*2).coerceAtLeast(0)

        // 高度同理
        val layoutMaxHeight =  (binding.mask.height - verticalMargin*2).coerceAtLeast(0)

        // 当你按照宽度缩放，对应的高度不能超过最大高度
        // 按照高度缩放，对应的宽度不能超过最大宽度
        val scale = min(layoutMaxHeight.toFloat()/aspectY, layoutMaxWidth.toFloat()/aspectX)
        cropWidth = (scale * aspectX).toInt()
        cropHeight = (scale * aspectY).toInt()

        AppLogger.info(TAG, "Init crop size, width ${cropWidth} height $cropHeight")
    }

    // 特殊比例可以画到之前的宽高，并以此缩放。
    private fun applyCropArea(previousCropArea: Rect, previousScale: Float) {
        // The image view's width is only meaningful after layout, so this mirrors the deferred
        // pattern used in initViews.
        if (binding.mask.isLaidOut && !binding.mask.isLayoutRequested) {
            val matrix = Matrix()
            matrix.postTranslate(-previousCropArea.left.toFloat(), -previousCropArea.top.toFloat())
            val scale = if (previousScale > 0) {
                previousScale
            } else {
                binding.imageView.width.toFloat()/previousCropArea.width()
            }
            matrix.postScale(
                scale,
                scale
            )
            binding.imageView.setWallpaperMatrix(matrix)
        } else {
            val layoutListener = object: View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)

                    val matrix = Matrix()
                    matrix.postTranslate(-previousCropArea.left.toFloat(), -previousCropArea.top.toFloat())
                    val scale = if (previousScale > 0) {
                        previousScale
                    } else {
                        binding.imageView.width.toFloat()/previousCropArea.width()
                    }
                    matrix.postScale(
                        scale,
                        scale
                    )
                    binding.imageView.setWallpaperMatrix(matrix)
                }
            }

            binding.mask.addOnLayoutChangeListener(layoutListener)
        }
    }

    private fun saveCropImage() {
        // TODO 应该显示加载提示？
        lifecycleScope.launch(Dispatchers.IO) {
            // Confirm is only enabled once the bitmap has loaded, so this early return covers a
            // tap that arrives before then.
            val origin = originBitmap ?: return@launch
            AppLogger.info(TAG, "Crop image")
            // 裁切区域
            val matrix = binding.imageView.wallpaperMatrix

            val drawableWidth = binding.imageView.drawableWidth
            val drawableHeight = binding.imageView.drawableHeight

            // The rectangle returned is in bitmap pixels and is already clamped to the bitmap's
            // right and bottom edges, so createBitmap receives a region inside the image.
            val info = computeCropRect(origin, matrix, drawableWidth, drawableHeight)
            val rect = info.area

            val bitmap = Bitmap.createBitmap(origin, rect.left, rect.top, rect.width(), rect.height())

            val saved = BitmapUtils2.saveBitmapToUriAsJpeg(this@CropImageActivity, bitmap, cropImageUri)
            AppLogger.info(TAG, "Save crop image to file: $saved")

            withContext(Dispatchers.Main) {
                // A result intent is set only when the save succeeded. On failure the activity
                // finishes with the default cancelled result.
                if (saved) {
                    val rsp = Intent().apply {
                        putExtra(RESULT_CROP_AREA, rect)
                        putExtra(RESULT_CROP_SCALE, info.scale)
                    }
                    setResult(Activity.RESULT_OK, rsp)

                    finishAfterTransition()
                } else {
                    finishAfterTransition()
                }
            }
        }
    }

    /**
     * Checks that the rect lies within the bitmap and has exactly the current aspect ratio, using
     * cross-multiplication so that no floating-point rounding is involved. For example, with a 3:4
     * aspect a 300x400 rect gives 300*4 = 1200 and 400*3 = 1200, so it passes.
     */
    private fun checkCropAreaValid(origin: Bitmap, rect: Rect): Boolean {
        return rect.left >= 0 && rect.top >= 0 && rect.right <= origin.width && rect.bottom <= origin.height
                // 裁切比例相同
                && (rect.width()*aspectY) == (rect.height() * aspectX)
    }

    /**
     * The mapped origin corner gives the view-space offset of the bitmap. Dividing by the matrix's
     * x scale and multiplying by the bitmap-to-drawable ratio converts that offset into bitmap
     * pixels. Example: the matrix translates by (-100,-50) and then scales by 2, mapping (0,0) to
     * (-200,-100). With a 4000 px bitmap and a 2000 px drawable the ratio is 2, so startX =
     * 200/2*2 = 200.
     */
    private fun computeCropRect(
        origin: Bitmap,
        matrix: Matrix,
        drawableWidth: Int,
        drawableHeight: Int
    ): CropInfo {
        // 0，0在origin上面对应0，0；origin右下角在缩放后会变大，不能直接的除以缩放倍数
        val initDst = RectF(
            0f,
            0f,
            origin.width.toFloat(),
            origin.height.toFloat()
        )
        val m = FloatArray(9)
        matrix.getValues(m)
        // Only the x scale is read, and it is applied to both axes, which assumes uniform scaling.
        val matrixScale = m[Matrix.MSCALE_X]

        val widthRatio = origin.width*1f/drawableWidth
        val heightRatio = origin.height*1f/drawableHeight

        matrix.mapRect(initDst)

        val startX = (-initDst.left/matrixScale * widthRatio).toInt()
        val startY = (-initDst.top/matrixScale * heightRatio).toInt()


        // This local shadows the cropWidth field, which is still the value read on the right-hand
        // side. The result is rounded up, so 999/2*2 gives 999.
        val cropWidth = ceil(cropWidth/matrixScale *widthRatio).toInt()
        val cropHeight = ceil(cropHeight/matrixScale * heightRatio).toInt()

        // Clamps the width so that startX plus the width never passes the bitmap's right edge.
        // Height is clamped the same way against the bottom edge.
        val realWidth = min(cropWidth,origin.width - startX)
        val realHeight = min(cropHeight, origin.height - startY)

        AppLogger.info(TAG, "Get crop rect, x $startX y $startY width $realWidth height $realHeight")

        return CropInfo(
            Rect(
                startX, startY, startX + realWidth, startY + realHeight
            ),
            matrixScale
        )
    }

    companion object {
        private const val TAG = "CropImageActivity"

        // Intent clipData key, 裁切用的资源图片
        private const val KEY_ORIGIN_IMG = "originImage"

        // 裁切图片保存目标
        private const val KEY_CROP_IMG = "cropImage"

        // 需要裁切的比例，不能小于等于0
        private const val EXTRA_KEY_ASPECT_X = "aspectX"
        private const val EXTRA_KEY_ASPECT_Y = "aspectY"

        // 应用之前的裁切设置，如果和当前大小不同还是会被禁用，可能不合法
        private const val EXTRA_KEY_INITIAL_CROP_AREA = "initialCropArea"
        private const val EXTRA_KEY_INITIAL_SCALE = "initialScale"

        // 裁切结果
        const val RESULT_CROP_AREA = "cropImageArea"
        const val RESULT_CROP_SCALE = "cropImageScale"

        /**
         * Returns null when the intent, the area or the scale is missing, or when the scale is
         * zero or negative. A missing scale reads as the -1 default.
         */
        fun parseCropResult(data: Intent?): CropInfo? {
            val area = data?.getParcelableExtra<Rect?>(RESULT_CROP_AREA)
            val scale = data?.getFloatExtra(RESULT_CROP_SCALE, -1f)

            if (area == null || scale == null || scale <= 0) {
                AppLogger.error(TAG, "Crop result intent without crop information")
                return null
            }

            return CropInfo(
                area, scale
            )
        }

        /**
         * The request's cropWidth and cropHeight are sent as the aspect ratio, not as pixel sizes.
         * An earlier crop is forwarded only when both cropArea and scale are non-null.
         */
        fun start(
            activity: Activity,
            param: CropImageRequest,
            code: Int,
            cropArea: Rect? = null,
            scale: Float?  = null,
        ) {
            val intent =  Intent(activity, CropImageActivity::class.java)
            // Each ClipData item carries its key as text and its image as the uri, which initData
            // matches by text.
            val cd = ClipData(
                ClipDescription("image", arrayOf()),
                ClipData.Item(KEY_ORIGIN_IMG, null, param.originImage)
            )

            cd.addItem(ClipData.Item(KEY_CROP_IMG, null, param.cropImage))
            intent.clipData = cd

            intent.putExtra(EXTRA_KEY_ASPECT_X, param.cropWidth)
            intent.putExtra(EXTRA_KEY_ASPECT_Y, param.cropHeight)

            if (cropArea != null && scale != null) {
                intent.putExtra(EXTRA_KEY_INITIAL_CROP_AREA, cropArea)
                intent.putExtra(EXTRA_KEY_INITIAL_SCALE, scale)
            }

            activity.startActivityForResult(intent, code)
        }

    }
}
