/*
 * Stateless Android UI helpers: pixel and dp sizing from the screen width, colour gradients and
 * bitmaps built from views, text clean-up and HTML, short property animations, and time-of-day
 * checks. The object has no fields, so each method depends only on its arguments and the Context
 * or View passed in. Several sizing methods combine getScreenWidth with dip2px, and
 * getDiyPetBitmap is built on getBitmapFromView. The two time methods compare zero-padded "HH:mm"
 * strings, where alphabetical order matches clock order. The animation methods start their
 * animators themselves; the two dialog ones also return the AnimatorSet so the caller can hold or
 * cancel it.
 */
package com.github.elleria.zixuetang.common.utilcode.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.text.InputFilter
import android.text.Spanned
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.OvershootInterpolator
import android.widget.EditText

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object UIHelper {

    /**
     * Looks up the platform's "status_bar_height" dimen by name; getIdentifier returns 0 when no
     * such resource exists, so the result stays 0.
     */
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Logcat cuts off very long messages, so the text is logged under tag "xjs" in pieces of
     * showCount characters, recursing on the rest. Example: length 250 with showCount 100 logs 100
     * characters, then recurses on 150, which logs 100 more and then the last 50.
     */
    fun showLogCompletion(log: String, showCount: Int) {
        if (log.length > showCount) {
            val show = log.substring(0, showCount)
            Log.i("xjs", show)
            if (log.length - showCount > showCount) {//剩下的文本还是大于规定长度
                val partLog = log.substring(showCount, log.length)
                showLogCompletion(partLog, showCount)
            } else {
                val surplusLog = log.substring(showCount, log.length)
                Log.i("xjs", surplusLog)
            }
        } else {
            Log.i("xjs", log)
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5f before toInt rounds positive results to the nearest pixel: at density 3.0,
        // 10.2dp gives 30.6 + 0.5 = 31.1, so 31.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * Joins with commas and no trailing comma, so ["a","b"] gives "a,b" and an empty list gives
     * "".
     */
    fun list2String(datas: List<String>): String {
        var result = ""
        for (i in datas.indices) {
            result += if (i + 1 == datas.size) datas[i] else datas[i] + ","
        }
        return result
    }

    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        return display.width
    }

    fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        return display.height
    }

    /**
     * A third of the single height, using integer division.
     */
    fun getAlbumStatusMoreHigh(context: Context): Int {
        return getAlbumStatusSingleHigh(context) / 3
    }

    fun getAlbumStatusSingleHigh(context: Context): Int {
        return getScreenWidth(context) - dip2px(context,60f)
    }

    fun getAlbumItemHighWidth(context: Context): Int {
        // Four equal columns separated by three 1dp gaps: a 1080px screen at density 3 gives (1080
        // - 9) / 4 = 267.
        return (getScreenWidth(context) - dip2px(context,1f) * 3) / 4
    }

    fun get750680Height(context: Context): Int {
        // Keeps a 750:680 ratio at full screen width, multiplying before dividing to keep
        // precision: 1080 * 680 / 750 = 979.
        return getScreenWidth(context) * 680 / 750
    }

    fun get259154Height(context: Context): Int {
        // Takes 114dp of margins off the width, then applies a 259:154 ratio.
        return (getScreenWidth(context) - dip2px(context,114f)) * 154 / 259
    }

    fun getChatMsgMoreDoubleHeight(context: Context): Int {
        // Two columns after 116dp of horizontal margins; the third-column variant below leaves
        // 118dp.
        return (getScreenWidth(context) - dip2px(context,116f)) / 2
    }

    fun getChatMsgMoreThirdHeight(context: Context): Int {
        return (getScreenWidth(context) - dip2px(context,118f)) / 3
    }

    /**
     * 全角转半角
     */
    fun ToDBC(str: String): String {
        // Full-width forms map to ASCII by a fixed offset: the ideographic space U+3000 (12288)
        // becomes a space, and U+FF01 to U+FF5E map to 33 to 126, so '！' (65281) becomes '!' (33).
        val c = str.toCharArray()
        for (i in c.indices) {
            if (c[i].toInt() == 12288) {
                c[i] = 32.toChar()
                continue
            }
            if (c[i].toInt() > 65280 && c[i].toInt() < 65375)
                c[i] = (c[i].toInt() - 65248).toChar()
        }
        return String(c)
    }

    /**
     * 全角符号转半角，并去掉『』
     */
    fun stringFilter(str: String): String {
        // Only these four full-width marks are converted; other full-width characters are left for
        // ToDBC. The trim lambda strips every character up to and including a space, so control
        // characters at the ends go too.
        var str = str
        str = str.replace("【".toRegex(), "[")
        str = str.replace("】".toRegex(), "]")
        str = str.replace("！".toRegex(), "!")
        str = str.replace("：".toRegex(), ":")
        val regEx = "[『』]"
        val p = Pattern.compile(regEx)
        val m = p.matcher(str)
        str = m.replaceAll("")
        return str.trim { it <= ' ' }
    }

    /**
     * Splits target into consecutive chunks of size items, with a shorter last chunk. Example:
     * five items and size 2 give [a,b], [c,d], [e]. An empty target gives an empty list, and a
     * size of 0 throws ArithmeticException at the modulo.
     */
    fun createList(target: List<String>, size: Int): List<List<String>> {
        val listArr = ArrayList<List<String>>()
        //获取被拆分的数组个数
        val arrSize = if (target.size % size == 0) {
            target.size / size
        } else {
            target.size / size + 1
        }
        for (i in 0 until arrSize) {
            val sub = ArrayList<String>()
            //把指定索引数据放入到list中
            var i1 = i * size
            val i2 = (i + 1) * size - 1
            while (i1 <= i2) {
                // Indexes past the end of target are skipped, which is how the last chunk ends up
                // shorter.
                if (i1 <= target.size - 1) {
                    sub.add(target[i1])
                }
                i1++
            }
            listArr.add(sub)
        }
        return listArr
    }

    /**
     * Renders the HTML, resolving each img source as the name of a drawable in the app's own
     * package.
     */
    fun getTextHtml(context: Context, text: String): Spanned {
        //按图片名从 drawable 资源中加载
        val imageGetter = Html.ImageGetter { source ->
            val id = context.resources.getIdentifier(source, "drawable", context.packageName)
            if (id == 0) return@ImageGetter null
            val drawable = context.resources.getDrawable(id)
            // A drawable with no bounds draws nothing, so it is given its intrinsic size.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable
        }
        val spanned = Html.fromHtml(text, imageGetter, null)
        return spanned
    }

    fun setEditTextInputSpace(context: Context, editText: EditText) {
        //禁止输入空格
        val filter = InputFilter { source, _, _, _, _, _ ->
            if (source.toString() == " ") "" else null
        }
        // Assigning the array replaces any filters already set on the EditText.
        editText.filters = arrayOf(filter, MaxTextTwoLengthFilter(context, 24))
    }

    /**
     * str must hold at least two comma-separated colours that Color.parseColor accepts, such as
     * "#8330E1,#7DA8F7". The first is the top colour and the second the bottom; extra entries are
     * ignored. Fewer than two throws IndexOutOfBoundsException.
     */
    fun setViewGradientTOP_BOTTOM(str: String, view: View) {
        val colors = str.split(",")
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor(colors[0]), Color.parseColor(colors[1]))
        )
        view.background = drawable
    }

    fun setViewGradientTOPRound_BOTTOM(str: String, view: View) {
        val colors = str.split(",")
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor(colors[0]), Color.parseColor(colors[1]))
        )
        // Radii are x,y pairs in the order top-left, top-right, bottom-right, bottom-left, so only
        // the top corners are rounded, by 30px.
        drawable.cornerRadii = floatArrayOf(30f, 30f, 30f, 30f, 0f, 0f, 0f, 0f)
        view.background = drawable
    }

    fun setViewGradientRound(str: String, view: View) {
        val colors = str.split(",")
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor(colors[0]), Color.parseColor(colors[1]))
        )
        // A 100px radius on every corner rounds both ends of short views into a pill.
        drawable.cornerRadius = 100f
        view.background = drawable
    }

    fun setDefaultViewGradientTOP_BOTTOM(view: View) {
        val colors = "#8330E1,#7DA8F7".split(",")
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor(colors[0]), Color.parseColor(colors[1]))
        )
        view.background = drawable
    }

    fun setViewGradientLEFT_RIGHT(str: String, view: View) {
        val colors = str.split(",")
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(Color.parseColor(colors[0]), Color.parseColor(colors[1]))
        )
        drawable.cornerRadius = 100f
        view.background = drawable
    }

    fun setViewGradientLeftRound_Right(str: String, view: View) {
        val colors = str.split(",")
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(Color.parseColor(colors[0]), Color.parseColor(colors[1]))
        )
        // Rounds only the top-left and bottom-left corners by 50px; the right side stays square.
        drawable.cornerRadii = floatArrayOf(50f, 50f, 0f, 0f, 0f, 0f, 50f, 50f)
        view.background = drawable
    }

    fun setDefaultViewGradientLEFT_RIGHT(view: View) {
        val colors = "#685FD5,#A435FC".split(",")
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(Color.parseColor(colors[0]), Color.parseColor(colors[1]))
        )
        drawable.cornerRadius = 100f
        view.background = drawable
    }

    /**
     * The view must already have a non-zero width and height, because Bitmap.createBitmap rejects
     * zero sizes. The bitmap uses the view's current pixel size.
     */
    fun getBitmapFromView(v: View): Bitmap {
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        v.layout(v.left, v.top, v.right, v.bottom)
        val bgDrawable = v.background
        if (bgDrawable != null) {
            //如果该View有背景，则将该背景绘制到Bitmap的画布中
            bgDrawable.draw(c)
        } else {
            //如果该View没有设置背景，则将该View的画布设置为全透明
            c.drawColor(Color.TRANSPARENT)
        }
        //将该View的图像绘制到Bitmap的画布中
        v.draw(c)
        return b
    }

    /**
     * The rendered view is stretched to fill a fixed 750x680 bitmap, the same ratio
     * get750680Height uses. The null source rect means the whole view bitmap is drawn.
     */
    fun getDiyPetBitmap(v: View):Bitmap{
        val width = 750
        val height = 680
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)//新建一个bitmap
        val c = Canvas(result)
        c.drawColor(Color.TRANSPARENT)//把空白填充为透明色

        val rectTop = Rect()
        rectTop.left = 0
        rectTop.top = 0
        rectTop.right = width
        rectTop.bottom = height

        val dog = getBitmapFromView(v)
        c.drawBitmap(dog, null, rectTop, null)

        return result
    }


    /**
     * Home 动画-宠物跳动
     */
    fun homePetAnimation(view: View?) {
        if (view == null)
            throw NullPointerException()
        // Putting the pivot at bottom-centre makes the view grow upward from its base instead of
        // from its middle.
        view.pivotX = view.width / 2.toFloat()
        view.pivotY = view.height / 1.toFloat()
        //属性动画
        val objectAnimatorx = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f)
        //Y轴放大
        val objectAnimatory = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f)
        // Lifts the view by 30px and drops it back during the same 700 ms as the scaling.
        val objectAnimatorz = ObjectAnimator.ofFloat(view, "translationY", 0f, -30f, 0f)

        //组合动画
        val animatorSet = AnimatorSet()
        //设置执行的时间
        animatorSet.duration = 700
        //同时执行
        animatorSet.play(objectAnimatorx).with(objectAnimatory).with(objectAnimatorz)
        //设置插值器
        animatorSet.interpolator = OvershootInterpolator(2f)
        //开始执行
        animatorSet.start()
    }

    /**
     * 绕Y轴翻转显示
     */
    fun FlipAnimatorXViewShow(oldView: View) {
        // Rotates from -180 to 0 degrees about the Y axis over 900 ms, so the view ends facing
        // forward.
        ObjectAnimator.ofFloat(oldView, "rotationY", -180f, 0f).setDuration(900).start()
    }

    fun DialogFeedLL(oldView: View, listener:Animator.AnimatorListener):AnimatorSet {
        // Pivot at bottom-centre, so scaleY from 0 to 1 unfolds the view upward from its bottom
        // edge.
        oldView.pivotX = oldView.width / 2.toFloat()
        oldView.pivotY = oldView.height / 1.toFloat()
        val objectAnimatory = ObjectAnimator.ofFloat(oldView, "scaleY", 0f, 1f)
        val objectAnimatorz = ObjectAnimator.ofFloat(oldView, "translationY", -1f, 1f)

        //组合动画
        val animatorSet = AnimatorSet()

        //设置执行时间
        animatorSet.duration = 300
        //同时执行
        animatorSet.play(objectAnimatory).with(objectAnimatorz)
        // The listener is attached before start() so it also receives the start callback.
        animatorSet.addListener(listener)
        //开始执行
        animatorSet.start()
        return animatorSet
    }

    fun DialogSetLL(oldView: View, listener:Animator.AnimatorListener):AnimatorSet {
        // Pivot at the right edge, centred vertically, so scaleX from 0 to 1 unfolds the view
        // leftward from its right edge.
        oldView.pivotX = oldView.width / 1.toFloat()
        oldView.pivotY = oldView.height / 2.toFloat()
        val objectAnimatorx = ObjectAnimator.ofFloat(oldView, "scaleX", 0f, 1f)
        val objectAnimatorz = ObjectAnimator.ofFloat(oldView, "translationX", -1f, 1f)

        //组合动画
        val animatorSet = AnimatorSet()

        //设置执行时间
        animatorSet.duration = 300
        //同时执行
        animatorSet.play(objectAnimatorx).with(objectAnimatorz)
        animatorSet.addListener(listener)
        //开始执行
        animatorSet.start()
        return animatorSet
    }

    fun DialogFeedBTN(oldView: View) {
        val objectAnimatorz =
            ObjectAnimator.ofFloat(oldView, "translationY", -8f, 0f, -8f, 0f)
        objectAnimatorz.duration = 200
        objectAnimatorz.start()
    }

    fun DialogSetBTN(oldView: View) {
        val objectAnimatorz =
            ObjectAnimator.ofFloat(oldView, "translationX", -8f, 0f, -8f, 0f)
        objectAnimatorz.duration = 200
        objectAnimatorz.start()
    }

    /**
     * cultivate-日出日落提示弹出
     */
    fun CultivateAnimatorSunTip(oldView: View) {

        // Scales from nothing about the view's current pivot, which is its centre unless it has
        // been changed.
        val objectAnimatorx = ObjectAnimator.ofFloat(oldView, "scaleX", 0f, 1f)
        val objectAnimatory = ObjectAnimator.ofFloat(oldView, "scaleY", 0f, 1f)

        //组合动画
        val animatorSet = AnimatorSet()

        //设置动画
        animatorSet.play(objectAnimatorx).with(objectAnimatory)
        animatorSet.duration = 1000
        animatorSet.start()
    }

    /**
     * 获取bitmap的阴影（alpha通道）
     */
    fun getShadowBitmap(srcBitmap: Bitmap):Bitmap{
        val shadowPaint: Paint = Paint()
        val offsetXY = IntArray(2)

        // 提取图像alpha通道， offsetXY是输出参数，表示位图的起始位置
        val bitmapShadow: Bitmap = srcBitmap.extractAlpha(shadowPaint, offsetXY)

        return bitmapShadow
    }

    /**
     * 将bitmap的颜色变为需要的颜色
     */
    fun tintBitmap( inBitmap:Bitmap, tintColor:Int):Bitmap {
        val outBitmap: Bitmap = Bitmap.createBitmap(
            inBitmap.width,
            inBitmap.height, inBitmap.config
        )

        val paint = Paint()
        // SRC_IN keeps each source pixel's alpha and replaces its colour with tintColor, giving a
        // one-colour silhouette of the same shape.
        paint.colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        val canvas = Canvas(outBitmap)
        canvas.drawBitmap(inBitmap, 0f, 0f, paint)
        return outBitmap
    }

    /**
     * 判断当前系统时间所处的时段.
     * @return 1=白天，2=夜晚
     */
    fun isTimeRange(): Int {
        val nowDate = Date(System.currentTimeMillis())
        // Formats the current time with the device's default time zone. Zero-padded "HH:mm"
        // strings compare alphabetically in clock order.
        val simpleDate =  SimpleDateFormat("HH:mm", Locale.CHINA)
        val nowTime = simpleDate.format(nowDate)
        // Parsing and re-formatting turns "5:00" into "05:00"; without the padding, "5:00" would
        // sort after "19:00".
        val startTime = simpleDate.format(simpleDate.parse("5:00"))
        val endTime = simpleDate.format(simpleDate.parse("19:00"))
        val zeroTime = simpleDate.format(simpleDate.parse("00:00"))
        //"24:00" 无法按 HH:mm 格式化，直接作为当天的上界
        val overTime = "24:00"

        // From 05:00 through 19:00 inclusive gives 1. Before 05:00 or after 19:00 gives 2, so
        // 19:30 gives 2. Every "HH:mm" value up to "23:59" sorts below "24:00".
        return if (nowTime.compareTo(startTime)>= 0 && nowTime.compareTo(endTime) <=0) {
            //白天
            1
        } else if (nowTime.compareTo(zeroTime)>=0 && nowTime.compareTo(startTime) <=0) {
            //夜晚
            2
        } else if (nowTime.compareTo(endTime)>=0 && nowTime.compareTo(overTime) <=0) {
            //夜晚
            2
        } else {
            //白天
            1
        }
    }

    /**
     * 判断当前系统时间所处的时段.
     * @return 1=早晨，0=白天，2=晚上
     */
    fun getDayTip(): Int {
        val nowDate = Date(System.currentTimeMillis())
        val simpleDate =  SimpleDateFormat("HH:mm", Locale.CHINA)
        val nowTime = simpleDate.format(nowDate)
        val startTime = simpleDate.format(simpleDate.parse("5:00"))
        val endTime = simpleDate.format(simpleDate.parse("9:00"))
        val startTime2 = simpleDate.format(simpleDate.parse("21:00"))
        val zeroTime = simpleDate.format(simpleDate.parse("00:00"))
        //"24:00" 无法按 HH:mm 格式化，直接作为当天的上界
        val overTime = "24:00"

        // The checks run in order, so exactly 05:00 returns 1 (morning) before the night check can
        // claim it.
        if (nowTime.compareTo(startTime)>= 0 && nowTime.compareTo(endTime) <=0) {
            //早晨
            return 1
        }
        // From 21:00 to 23:59 is night and gives 2.
        if (nowTime.compareTo(startTime2)>=0 && nowTime.compareTo(overTime) <=0) {//晚上
            return 2
        }
        if (nowTime.compareTo(zeroTime)>=0 && nowTime.compareTo(startTime) <=0) {//晚上
            return 2
        }
        // Anything else, such as 09:01 up to 20:59, counts as daytime and gives 0.
        return 0
    }
}
