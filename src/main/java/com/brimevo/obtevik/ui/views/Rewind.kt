/*
 * Draws a circular arrow: an arc with two rotated tick strokes, a filled circle and a number in
 * the middle, plus an optional "-value" label to the arc's left. onSizeChanged fixes the arc's
 * center and must run before onDraw places anything around it. onDraw then rebuilds the arc from
 * progress, which shrinks it inward, while rotation turns the ticks about that center. A
 * ValueAnimator in animateAngle drives rotation and redraws each frame. Every instance writes the
 * same companion sharedTextInput, and fastTapRunnable, posted on the main-thread handler, clears
 * numTaps and tells the listener the move has finished.
 */
package com.brimevo.obtevik.ui.views

import android.animation.ValueAnimator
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
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator
import app.common.CodeMappings
import app.profile.AnimationEndListener
import app.profile.AnimationStartListener
import app.profile.FloatAnimatorUpdateListener
import app.profile.ForwardRewindTouchListener
import app.profile.IntAnimatorUpdateListener
import styles.RewindStyleables

class Rewind @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    /**
     * Default is radius * 10 / 13 (65 gives 50); init recomputes it from the final radius.
     */
    private var spacing = 50f
    private var radius = 65f
    private var duration = 500
    private var tapAngle = 70f
    private var step = 0.04f
    private val tickStart = PointF()
    private val tickEnd = PointF()
    private val arcBounds = RectF()
    private val center = PointF()
    private var rotation = 0f
    private var displayValue: Int = 0
    /**
     * Fraction used by interpolatePoint and onDraw. At 0 the arc keeps its onSizeChanged bounds;
     * larger values pull every edge inward by center.x * progress.
     */
    private var progress = 0f
    var onForwardRewindTouch: ForwardRewindTouchListener? = null
    private var dragOffset: Float = 0.toFloat()
    private var textOffset: Float = 0.toFloat()
    private var showLabel = true
    private var showMinus = false
    var numTaps: Int = 0
    private val centerX: Float
        get() = width / 2.0f
    private var textWidth: Float = 0.toFloat()
    private val strokePaint: Paint
    private val fillPaint: Paint
    private val textPaint: Paint

    private var textAlpha = 255
    /**
     * Starts at 0, so the filled circle stays transparent until this value is raised.
     */
    private var fillAlpha = 0

    var fastTapHandler: Handler
    var fastTapRunnable: Runnable

    /**
     * Only an explicit assignment runs this setter, which recolors all three paints at once so the
     * arc, ticks and text always match.
     */
    private var itemColor = Color.parseColor("#000000")
        set(itemColor) {
            field = itemColor
            fillPaint.color = itemColor
            strokePaint.color = itemColor
            textPaint.color = itemColor
            invalidate()
        }

    private var itemStrokeWidth = 24f
        set(itemStrokeWidth) {
            field = itemStrokeWidth
            strokePaint.strokeWidth = itemStrokeWidth
            textPaint.strokeWidth = itemStrokeWidth
            invalidate()
        }

    private var itemTextSize = 200f
        set(itemTextSize) {
            field = itemTextSize
            textPaint.textSize = itemTextSize
            invalidate()
        }

    private var sweepAngle = 300f
        set(sweepAngle) {
            field = sweepAngle
            invalidate()
        }

    init {
        strokePaint = Paint()
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = itemColor
        strokePaint.strokeWidth = itemStrokeWidth
        strokePaint.strokeCap = Paint.Cap.ROUND
        fillPaint = Paint()
        fillPaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = itemColor
        fillPaint.alpha = fillAlpha
        textPaint = Paint()
        textPaint.alpha = textAlpha
        textPaint.isAntiAlias = true
        textPaint.style = Paint.Style.FILL
        textPaint.color = itemColor
        textPaint.textSize = itemTextSize
        textPaint.strokeWidth = itemStrokeWidth
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isFakeBoldText = true

        // The paints above must exist before this block, because the property setters called here
        // write straight into them.
        val typedArray = context.obtainStyledAttributes(attrs, RewindStyleables.Rewind, 0, 0)
        try {
            // Each index is read into the field named on its own line, with the current value as
            // the fallback.
            itemTextSize = typedArray.getDimension(8, itemTextSize)
            displayValue = typedArray.getInteger(7, 0)
            sharedTextInput = displayValue
            itemColor = typedArray.getColor(3, Color.parseColor("#000000"))
            itemStrokeWidth = typedArray.getDimension(5, strokePaint.strokeWidth)
            duration = typedArray.getInteger(0, duration)
            tapAngle = typedArray.getFloat(1, tapAngle)
            radius = typedArray.getDimension(2, radius)
            sweepAngle = typedArray.getFloat(6, sweepAngle)
            // Stored as a percentage in the attributes
            step = typedArray.getInteger(4, (step * 100).toInt()).toFloat() / 100
            spacing = radius * 10 / 13
            // Integer division scales the stored duration down: 500 becomes 5000 / 27 = 185.
            duration = duration * 10 / 27
            // Measured once from the initial value, with a leading "+"; setTextInput does not
            // measure it again.
            textWidth = textPaint.measureText("+" + displayValue)
        } catch (e: Exception) {
            // A failed read leaves every field not yet assigned at its default, and the finally
            // block still recycles the array.
            e.printStackTrace()
        } finally {
            typedArray.recycle()
        }
        fastTapHandler = Handler(Looper.getMainLooper())
        // Clears the tap count and fires onMoveFinished once the handler runs it; callers post it
        // with a delay.
        fastTapRunnable = Runnable {
            numTaps = 0
            onForwardRewindTouch?.onMoveFinished()
        }
    }

    // Moves a point from pointEnd towards pointStart by the current progress
    internal fun interpolatePoint(pointStart: PointF, pointEnd: PointF, isStart: Boolean): PointF {
        val pointF: PointF
        if (isStart) {
            // For x, progress 0 returns pointEnd and 1 returns pointStart (pointStart 10, pointEnd
            // 30, progress 0.25 gives 25). Only the top tick's y goes through CodeMappings.
            pointF = PointF(
                (pointStart.x - pointEnd.x) * progress + pointEnd.x, CodeMappings.scaleAndOffsetFloat(pointStart.y, pointEnd.y, progress, pointEnd.y))
        } else {
            pointF = PointF(
                (pointStart.x - pointEnd.x) * progress + pointEnd.x, (pointStart.y - pointEnd.y) * progress + pointEnd.y)
        }
        return pointF
    }

    // x coordinate of the point rotated around the center by the current rotation (degrees)
    internal fun rotateX(x: Float, y: Float): Float {
        // Standard 2D rotation about center: shift to the origin, apply cos and sin of rotation,
        // then shift back. rotateY pairs with this to give the y coordinate.
        return (x - center.x) * Math.cos((rotation * 0.017453292f).toDouble()).toFloat() -
                (y - center.y) * Math.sin((rotation * 0.017453292f).toDouble()).toFloat() + center.x
    }

    // y coordinate of the point rotated around the center by the current rotation (degrees)
    internal fun rotateY(x: Float, y: Float): Float {
        return ((y - center.y) * Math.cos((rotation * 0.017453292f).toDouble()).toFloat() +
                (x - center.x) * Math.sin((rotation * 0.017453292f).toDouble()).toFloat() + center.y)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Grows with progress: at 0.5 with center.x 320 the arc bounds close in by 160 on every
        // side.
        dragOffset = center.x * progress
        arcBounds.left = centerX + radius + dragOffset
        arcBounds.top = radius + dragOffset
        arcBounds.right = width - spacing / 2 - dragOffset
        arcBounds.bottom = height - spacing / 2 - dragOffset
        fillPaint.alpha = fillAlpha
        textPaint.alpha = textAlpha
        // Angle 270 starts the arc at the top, so rotation turns the arc and the ticks together.
        canvas.drawArc(arcBounds, 270 + rotation, sweepAngle, false, strokePaint)
        // The circle's radius is half the current arc width, so it shrinks with the arc.
        canvas.drawCircle(center.x, center.y, (arcBounds.right - arcBounds.left) / 2, fillPaint)
        // Two ticks meet at center.x, one reaching spacing to the right and one to the left.
        // drawTick overwrites tickEnd.y before using it.
        tickStart.x = center.x
        tickStart.y = radius + dragOffset
        tickEnd.x = center.x + spacing
        tickEnd.y = radius
        drawTick(canvas, tickStart, tickEnd)
        tickStart.x = center.x - spacing
        tickStart.y = radius + dragOffset
        tickEnd.x = center.x
        tickEnd.y = radius
        drawTick(canvas, tickStart, tickEnd)
        // ascent is negative, so subtracting this midpoint from center.y centers the digits
        // vertically on the circle.
        val half = (textPaint.descent() + textPaint.ascent()) / 2
        if (showLabel) canvas.drawText(Integer.toString(displayValue), center.x, center.y - half, textPaint)
        // Placed left of the arc by half the measured text width plus textOffset.
        if (showMinus) canvas.drawText("-$displayValue", arcBounds.left - textWidth / 2 - textOffset, center.y - half, textPaint)

    }

    internal fun drawTick(canvas: Canvas?, start: PointF, end: PointF) {
        // Changes the caller's end point in place. The first stroke aims spacing above radius and
        // the second spacing below, each moved by dragOffset.
        end.y = radius - spacing + dragOffset
        val bottom = interpolatePoint(start, end, true)
        val paint = strokePaint
        // Both strokes start at the same rotated point, so they form one arrow head.
        canvas?.drawLine(rotateX(start.x, start.y), rotateY(start.x, start.y), rotateX(bottom.x, bottom.y), rotateY(bottom.x, bottom.y), paint)
        end.y = radius + spacing + dragOffset
        val top = interpolatePoint(start, end, false)
        canvas?.drawLine(rotateX(start.x, start.y), rotateY(start.x, start.y), rotateX(top.x, top.y), rotateY(top.x, top.y), paint)
    }
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // With a 400 by 400 view, radius 65 and spacing 50 the bounds are 265, 65, 375, 375. That
        // puts center at (320, 220).
        arcBounds.set(centerX + radius, radius,
                (width - spacing / 2), (height - spacing / 2))
        center.x = (arcBounds.right - arcBounds.left) / 2 + arcBounds.left
        // The half height is added to radius, not to arcBounds.top, although both are 65 here.
        center.y = (arcBounds.bottom - arcBounds.top) / 2 + radius
    }

    fun setOnAnimationStartListener(listener: AnimationStartListener) {

    }

    fun setOnAnimationEndListener(listener: AnimationEndListener) {

    }

    fun setOnForwardRewindTouchListener(listener: ForwardRewindTouchListener) {
        onForwardRewindTouch = listener
    }
    fun setTextInput(displayVal: Int) {
        displayValue = displayVal
        // Writes the companion value, so every Rewind instance sees the most recent number set.
        sharedTextInput = displayValue
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Claims every touch event, so none of them reach views behind this one.
        return true
    }

    private fun animateInt(startVal: Int, endVal: Int, interpolator: BaseInterpolator, duration: Long, updateText: Boolean): ValueAnimator {
        val animator = ValueAnimator.ofInt()
        animator.setIntValues(startVal, endVal)
        // Each animated int goes to IntAnimatorUpdateListener with this view, and updateText is
        // passed along unchanged.
        animator.addUpdateListener(IntAnimatorUpdateListener(this, 1, updateText))
        animator.duration = duration
        animator.interpolator = interpolator
        animator.start()
        return animator
    }

    private fun animateFloat(startVal: Float, endVal: Float, interpolator: DecelerateInterpolator, duration: Long): ValueAnimator {
        val animator = ValueAnimator.ofFloat()
        animator.setFloatValues(startVal, endVal)
        animator.addUpdateListener(FloatAnimatorUpdateListener(this, 1))
        animator.duration = duration
        animator.interpolator = interpolator
        animator.start()
        return animator
    }

    private fun animateAngle(startVal: Float, endVal: Float, interpolator: BaseInterpolator, duration: Long): ValueAnimator {
        val animator = ValueAnimator.ofFloat()
        animator.setFloatValues(startVal, endVal)
        animator.addUpdateListener { animation ->
            if (animator == animation) {
                rotation = animation.animatedValue as Float
                invalidate()
            }
        }
        animator.interpolator = interpolator
        animator.duration = duration
        animator.start()
        return animator
    }
    companion object {
        /**
         * Lives on the class, not on each view, so all instances share a single value.
         */
        private var sharedTextInput = 0
    }
}
