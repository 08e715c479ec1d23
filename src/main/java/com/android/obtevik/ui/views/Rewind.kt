/*
 * Draws an icon made of an open arc, two chevron ticks and a number, and plays a timed animation
 * chain when a tap lands inside the arc. Each tap multiplies the shared base value by the running
 * tap count, notifies the registered listeners, and starts a text fade and a scale-in. The end of
 * the scale-in hands off to ReturnAnimationListener and ResetAnimationListener, which chain on
 * through AlphaOutListener, AlphaInListener and EndAnimationListener. Those listeners drive the
 * view only through its internal fields and the four animation helpers. onDraw reads the fields
 * those helpers animate, and onSizeChanged fixes the pivot the drawing rotates around.
 */
package com.android.obtevik.ui.views

import app.common.core.Styleable
import app.common.core.player.listener.AnimationEndListener
import app.common.core.player.listener.AnimationStartListener
import app.common.core.player.listener.ForwardRewindTouchListener

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

class Rewind : View{
    /**
     * Changing the color updates the arc, circle and text paints, then redraws.
     */
    private var itemColor: Int = Color.parseColor("#000000")
        set(value) {
            field = value
            circlePaint.color = itemColor
            thickPaint.color = itemColor
            textPaint.color = itemColor
            invalidate()
        }

    private var itemStrokeWidth: Float = 24F
        set(value) {
            field = value
            thickPaint.strokeWidth = value
            textPaint.strokeWidth = value
            invalidate()
        }

    private var itemTextSize: Float = 200F
        set(value) {
            field = value
            textPaint.textSize = itemTextSize
            invalidate()
        }

    /**
     * Degrees of arc drawn clockwise from the top. The default 300 leaves a 60 degree opening
     * where the ticks sit.
     */
    private var sweepAngle: Float = 300F
        set(value) {
            field = value
            invalidate()
        }

    /**
     * rotateAnimation negates the animated value, so reaching this target turns the icon
     * counterclockwise.
     */
    internal var rotationTarget = 70F // the destination of the animation

    /**
     * Recomputed in readAttributes as radius * 10 / 13, so the default radius 65 gives 50.
     */
    internal var tickLength = 50F // the length of the slanted lines

    internal var showValue = true // a flag to show the value in the center of the icon

    /**
     * Serves as an inset for the arc bounds, measured from the view's horizontal middle and from
     * the top edge, rather than as the drawn radius.
     */
    private var radius = 65F

    /**
     * Time unit in ms for every step. readAttributes scales the attribute by 10/27, so 500 becomes
     * 185, and the chained steps add up to about 27/10 of this unit.
     */
    internal var duration = 500

    private var rotation: Float = 0F // the current rotation of the view

    /**
     * Animated between 0 and scaleTarget. onDraw multiplies it by center.x to inset the arc, and
     * it also shortens the ticks.
     */
    private var scale: Float = 0F // the current scale of the view

    /**
     * Default 0.04; readAttributes builds it from an integer percentage divided by 100.
     */
    internal var scaleTarget = 4F / 100 // the destination of the animation

    /**
     * Subtracted from the negative label's x position, so larger values move the label left.
     */
    internal var textOffset: Float = 0F // the current position of the text

    /**
     * Holds baseValue times the tap count during a burst of taps, and falls back to baseValue once
     * tapping stops.
     */
    private var displayValue: Int = 0 // the value to be displayed

    companion object {
        /**
         * Written by readAttributes and setTextInput of any instance, so the last view inflated or
         * updated sets the value used by every instance.
         */
        private var baseValue: Int = 0 // the base value, the initial value to be displayed, shared by all instances
    }

    /**
     * Range 0 to 255; copied into circlePaint on every draw.
     */
    internal var circleAlpha: Int = 0

    /**
     * Copied into textPaint on every draw. The fade, reset, alpha-out and alpha-in steps all
     * animate it.
     */
    private var textAlpha: Int = 255

    /**
     * Set in onSizeChanged as the middle of the unscaled arc bounds. The scale inset never moves
     * it; ticks and labels are placed from it, and rotation pivots on it.
     */
    private val center = PointF()
    /**
     * Scratch points reused for both ticks and overwritten on every draw.
     */
    private val tickStart = PointF()
    private val tickEnd = PointF()
    private val arcBounds = RectF()

    /**
     * True from the reset step until the alpha-in step; enables the "-value" label to the left of
     * the arc.
     */
    internal var showNegative = false

    /**
     * Width of "+" plus the initial value in textPaint. It positions the negative label and sets
     * where that label's slide ends.
     */
    internal var textWidth = 0F

    /**
     * Inset in pixels applied to each side of the arc bounds, recomputed at the top of every
     * onDraw.
     */
    private var animatedOffset = 0F

    /**
     * Both are assigned in the constructor; the runnable is posted on the main looper one second
     * after a tap.
     */
    var fastTapRunnable: Runnable
    var fastTapHandler: Handler

    /**
     * Taps counted since the last one-second gap without a tap.
     */
    var numTaps = 0

    /**
     * Internal so that EndAnimationListener can call it when the chain finishes.
     */
    internal var animationEndListener: AnimationEndListener? = null
    private var onAnimationStartListener: AnimationStartListener? = null
    var onForwardRewindTouch: ForwardRewindTouchListener? = null
    /**
     * Lambda forms of the end and start listeners. Each is called right after its interface
     * counterpart.
     */
    var onAnimationEnd: (() -> Unit)? = null
    var onAnimationStart: (() -> Unit)? = null

    /**
     * Sets this view's value and the shared baseValue, so taps on every instance now multiply the
     * new value. textWidth keeps the width measured at construction.
     */
    fun setTextInput(inputValue: Int) {
        displayValue = inputValue
        baseValue = displayValue
        invalidate()
    }

    fun setOnForwardRewindTouchListener(onForwardRewindTouchListener: ForwardRewindTouchListener){
        this.onForwardRewindTouch = onForwardRewindTouchListener
    }

    fun setOnAnimationEndListener(onAnimationEndListener: AnimationEndListener) {
        this.animationEndListener = onAnimationEndListener
    }

    fun setOnAnimationStartListener(onAnimationStartListener: AnimationStartListener) {
        this.onAnimationStartListener = onAnimationStartListener
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        // Property initializers, including the three paints, have already run before this body, so
        // the setters used inside readAttributes can safely update the paints.
        readAttributes(attrs, defStyle)
        fastTapHandler = Handler(Looper.getMainLooper())
        // Because onTouchEvent removes and reposts this runnable on every tap, it fires only after
        // a full second with no tap.
        fastTapRunnable = Runnable{
            /* reset the tap count once the user stops tapping */
            numTaps = 0
            displayValue = baseValue
            invalidate()
        }
    }

    /**
     * Middle of the whole view rather than of the arc. The arc occupies the right half, and the
     * negative label slides toward the left.
     */
    internal val centerX: Float
        get() = this.width / 2F

    /* the paint objects are instanciated in the constructor */
    private val thickPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        color = itemColor
        strokeWidth = itemStrokeWidth
        strokeCap = Paint.Cap.ROUND
    }

    private val circlePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = itemColor
        alpha = circleAlpha
    }

    private val textPaint = Paint().apply {
        alpha = textAlpha
        isAntiAlias = true
        style = Paint.Style.FILL
        color = itemColor
        textSize = itemTextSize
        strokeWidth = itemStrokeWidth
        // Center alignment makes the x passed to drawText the middle of the string.
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
    }

    /* read the attributes defined in XML */
    private fun readAttributes(attrs: AttributeSet?, defStyle: Int) {
        // The integer arguments are indices into Styleable.Rewind and must match that array's
        // order.
        val typedArray = context.obtainStyledAttributes(attrs, Styleable.Rewind, defStyle, 0)
        try {
            // Text size is set first so that textWidth, measured at the end, uses the configured
            // size.
            this.itemTextSize = typedArray.getDimension(8, 200F)
            baseValue = typedArray.getInteger(7, 0)
            this.displayValue = baseValue
            this.itemColor = typedArray.getColor(3, Color.parseColor("#000000"))
            this.itemStrokeWidth = typedArray.getDimension(5, 24F)
            this.duration = typedArray.getInteger(0, 500)
            this.rotationTarget = typedArray.getFloat(1, 70F)
            this.radius = typedArray.getDimension(2, 65F)
            this.sweepAngle = typedArray.getFloat(6, 300F)
            // An attribute of 4 gives 0.04.
            this.scaleTarget = typedArray.getInteger(4, 4) / 100F
            // Worked value: 65 * 10 / 27 does not apply here; 65 * 10 / 13 = 50.
            this.tickLength = this.radius * 10 / 13
            // Integer math: 500 * 10 / 27 = 185.
            this.duration = this.duration * 10 / 27
            this.textWidth = this.textPaint.measureText("+" + this.displayValue)

        }catch (e: Exception){
            // A failed read keeps the properties already assigned and leaves the rest at their
            // defaults.
            e.printStackTrace()
        }
        finally {
            // Recycling in finally returns the TypedArray even when a read throws.
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Example: center.x 300 and scale 0.04 give a 12 px inset on every side of the arc.
        animatedOffset = center.x * scale
        arcBounds.left = centerX + radius + animatedOffset
        arcBounds.top = radius + animatedOffset
        arcBounds.right = this.width.toFloat() - tickLength / 2 - animatedOffset
        arcBounds.bottom = this.height.toFloat() - tickLength / 2 - animatedOffset

        // The animators only set fields and invalidate, so the alphas are pushed into the paints
        // here.
        circlePaint.alpha = this.circleAlpha
        this.textPaint.alpha = this.textAlpha

        /* draw the arc with the appropriate attributes */
        canvas?.drawArc(arcBounds, 270f + rotation, sweepAngle, false, thickPaint)

        /* draw the circle (filling a circular area with a certain color and alpha) */
        canvas?.drawCircle(center.x, center.y, (arcBounds.right - arcBounds.left) / 2, this.circlePaint)

        /* draw the first tick */
        tickStart.x = center.x
        // Both ticks start at the arc's top edge, pushed down by the inset. drawTick replaces
        // tickEnd.y before drawing, so only tickEnd.x counts.
        tickStart.y = radius + animatedOffset
        tickEnd.x = center.x + tickLength
        tickEnd.y = radius
        drawTick(canvas, tickStart, tickEnd)

        /* draw the second tick */
        tickStart.x = center.x - tickLength
        // The second tick is the first shifted left by tickLength, giving two left-pointing
        // chevrons side by side.
        tickStart.y = radius + animatedOffset
        tickEnd.x = center.x
        tickEnd.y = radius
        drawTick(canvas, tickStart, tickEnd)

        /* draw the text */
        val textHeight = textPaint.descent() + textPaint.ascent()
        // textHeight is descent plus a negative ascent, so subtracting half of it centers the
        // digits vertically on center.y.
        if (showValue) {
            canvas?.drawText(displayValue.toString(), center.x, center.y - textHeight / 2, textPaint)
        }

        if (showNegative) {
            // With scale 0, arcBounds.left is centerX + radius. At the final offset centerX -
            // textWidth, the label's middle therefore lands at radius + textWidth / 2.
            canvas?.drawText("-$displayValue", arcBounds.left - textWidth / 2 - textOffset, center.y - textHeight / 2, textPaint)
        }
    }

    /**
     * Rebuilds the unscaled arc bounds and the fixed pivot. onDraw recomputes the bounds on every
     * frame but never moves center.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The inner rectangle's dimensions
        arcBounds.set(centerX + radius, radius, this.width.toFloat() - tickLength / 2, this.height.toFloat() - tickLength / 2)
        /* set the center of the arc's inner rectangle */
        center.x = (arcBounds.right - arcBounds.left) / 2 + arcBounds.left
        // Uses radius instead of arcBounds.top; the two are equal because the top edge was just
        // set to radius.
        center.y = (arcBounds.bottom - arcBounds.top) / 2 + radius
    }

    /* convert the value to radians */
    private fun toRadians(f: Float) = f * 0.017453292519943295f

    /* calculate a rotated point (x-coordinate) */
    private fun rotatedX(x: Float, y: Float) = (x - center.x) * Math.cos(toRadians(rotation).toDouble()).toFloat() - (y - center.y) * Math.sin(toRadians(rotation).toDouble()).toFloat() + center.x

    /* calculate a rotated point (y-coordinate) */
    private fun rotatedY(x: Float, y: Float) = (y - center.y) * Math.cos(toRadians(rotation).toDouble()).toFloat() + (x - center.x) * Math.sin(toRadians(rotation).toDouble()).toFloat() + center.y


    // -------------------------ANIMATION SECTION-----------------------

    /* interpolate between two Points */
    private fun interpolatePoint(point2: PointF, point1: PointF, add: Boolean): PointF {
        // Moves from point1 toward point2 by the fraction scale. At scale 0 the result is point1;
        // at 0.04 the drawn tick keeps 96 percent of its length.
        val x: Float
        val y: Float
        if (add) {
            x = point1.x + (point2.x - point1.x) * scale
            y = point1.y + (point2.y - point1.y) * scale
        } else {
            x = point1.x + (point2.x - point1.x) * scale
            y = point1.y - (point1.y - point2.y) * scale
        }
        return PointF(x, y)
    }

    /**
     * Draws two strokes from start, to points tickLength above and below the top edge. Each stroke
     * is shortened by interpolatePoint, then rotated about center so the ticks turn with the arc.
     * end is modified in place.
     */
    private fun drawTick(canvas: Canvas?, start: PointF, end: PointF) {
        /* upper interpolated point */
        end.y = radius - tickLength + animatedOffset
        val interpolation1 = interpolatePoint(start, end, true)
        // rotatedX and rotatedY apply the standard 2D rotation about center. With the canvas y
        // axis pointing down, a positive angle turns clockwise, matching drawArc's start angle.
        canvas?.drawLine(rotatedX(start.x,start.y), rotatedY(start.x,start.y), rotatedX(interpolation1.x,interpolation1.y), rotatedY(interpolation1.x,interpolation1.y), thickPaint)

        /* lower interpolated point */
        end.y = radius + tickLength + animatedOffset
        val interpolation2 = interpolatePoint(start, end, false)
        canvas?.drawLine(rotatedX(start.x,start.y), rotatedY(start.x,start.y), rotatedX(interpolation2.x,interpolation2.y), rotatedY(interpolation2.x,interpolation2.y), thickPaint)
    }

    /**
     * Each helper starts its animator before returning. Every frame writes one field and
     * invalidates, and the callers here act only in onAnimationEnd.
     */
    internal fun scaleAnimation(time1: Float, time2: Float, interpolator: TimeInterpolator, duration: Long): ValueAnimator {
        val animation = ValueAnimator.ofFloat().apply {
            setFloatValues(time1, time2)
            addUpdateListener { updateAnimation ->
                scale = updateAnimation.animatedValue as Float
                invalidate()
            }
            setInterpolator(interpolator)
            setDuration(duration)
            start()
        }
        return animation
    }

    internal fun rotateAnimation(degree1: Float, degree2: Float, interpolator: TimeInterpolator, duration: Long): ValueAnimator {
        val animation: ValueAnimator = ValueAnimator.ofFloat().apply {
            setFloatValues(degree1, degree2)
            addUpdateListener { updateAnimation ->
                rotation = -1 * (updateAnimation.animatedValue as Float)
                invalidate()
            }
            setDuration(duration)
            setInterpolator(interpolator)
            start()
        }
        return animation
    }

    /**
     * updateCircleAlpha chooses whether frames go to circleAlpha or to textAlpha; values range
     * from 0 to 255.
     */
    internal fun alphaAnimation(alpha1: Int, alpha2: Int, interpolator: TimeInterpolator, duration: Long, updateCircleAlpha: Boolean): ValueAnimator {
        val animation: ValueAnimator = ValueAnimator.ofInt().apply {
            setIntValues(alpha1, alpha2)
            addUpdateListener { updateAnimation ->
                if (updateCircleAlpha) {
                    circleAlpha = updateAnimation.animatedValue as Int
                } else {
                    textAlpha = updateAnimation.animatedValue as Int
                }
                invalidate()
            }
            setDuration(duration)
            setInterpolator(interpolator)
            start()
        }
        return animation
    }

    internal fun textOffsetAnimation(offset1: Float, offset2: Float, interpolator: TimeInterpolator, duration: Long): ValueAnimator {
        val animation: ValueAnimator = ValueAnimator.ofFloat().apply {
            setFloatValues(offset1, offset2)
            addUpdateListener { updateAnimation ->
                textOffset = updateAnimation.animatedValue as Float
                invalidate()
            }
            setDuration(duration)
            setInterpolator(interpolator)
            start()
        }
        return animation
    }

    /**
     * Listen to touch events and initiate the corresponding animations
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only a finger lift inside the current arc bounds, which may be inset by scale, counts as
        // a tap.
        if (event.action == MotionEvent.ACTION_UP &&
                (arcBounds.contains(event.x, event.y))) {
            // Example: with baseValue 10, three quick taps show 10, 20, then 30.
            numTaps++
            displayValue = baseValue * numTaps
            // Removing before reposting restarts the one-second window on every tap.
            fastTapHandler.removeCallbacks(fastTapRunnable)
            fastTapHandler.postDelayed(fastTapRunnable,1000L)
            // The listener receives the multiplied value, not baseValue.
            onForwardRewindTouch?.let {
                it.onForwardRewindTouch(displayValue)
            }
            onAnimationStartListener?.let {
                it.onAnimationStart()
            }
            onAnimationStart?.invoke()
            /* first animation fades the digit out */
            val animation: ValueAnimator = alphaAnimation(255, 0, DecelerateInterpolator(), (duration / 2).toLong(), false)
            // When the fade ends, the centered value is hidden and textAlpha is restored, so later
            // text steps do not stay at 0.
            animation.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    textAlpha = 255
                    showValue = false
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }

            })

            /* second animation scales the icon in */
            val scaleInAnimation = scaleAnimation(0f, scaleTarget, LinearInterpolator(), (duration / 4).toLong())
            // Runs in parallel with the text fade for a quarter of duration. Its end starts the
            // turn and a circle-alpha step.
            scaleInAnimation.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator) {
                    /* third animation rotates the icon and moves text to space */
                    var returnAnimation: ValueAnimator = rotateAnimation(0f, this@Rewind.rotationTarget, DecelerateInterpolator(4f), (duration / 2).toLong())
                    returnAnimation.addListener(ReturnAnimationListener(this@Rewind))
                    // Animating from 0 to 0 keeps the circle hidden, so this acts only as a
                    // quarter-duration timer before ResetAnimationListener. With duration 185, the
                    // reset starts near 92 ms, its 314 ms slide ends near 406, and alpha-out and
                    // alpha-in add 46 ms each.
                    returnAnimation = alphaAnimation(0, 0, DecelerateInterpolator(), (duration / 4).toLong(), true)
                    returnAnimation.addListener(ResetAnimationListener(this@Rewind))
                }

                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }

            })
            return true
        }
        // Returning true for every event, including ACTION_DOWN, keeps this view receiving the
        // ACTION_UP that the tap check needs.
        return true
    }
}
