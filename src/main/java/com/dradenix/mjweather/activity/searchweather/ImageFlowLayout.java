/*
 * Lays out child views from left to right and starts a new line whenever the next child's width
 * plus its horizontal margins would exceed the inner width. onMeasure runs this wrapping once to
 * total the line widths and heights for its own size. onLayout repeats the same wrapping, saves
 * each line's views, height and starting x in three parallel lists, and then places the children.
 * The container gravity shifts each line and the whole block of lines within the free space, and a
 * child's own vertical gravity aligns it inside its line.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(14)
public class ImageFlowLayout extends ViewGroup {

  /**
   * Defaults to top plus start, or top plus left below API 14, which are the same defaults that
   * setGravity adds for a missing axis.
   */
  private int   gravity  = Gravity.TOP | (isRtlSupported()? Gravity.START : Gravity.LEFT);

  /**
   * Rebuilt on every onLayout pass; index i in lines, lineHeights and lineOffsets always describes
   * the same line.
   */
  private final List<List<View>> lines = new ArrayList<List<View>>();
  private final List<Integer> lineHeights = new ArrayList<Integer>();
  private final List<Integer> lineOffsets = new ArrayList<Integer>();

  public static class LayoutParams extends MarginLayoutParams {

    /**
     * -1 means unset, which Gravity.isVertical rejects, so the child sits at the top of its line.
     */
    public int gravity = -1;

    public LayoutParams( int width, int height ) {
      super( width, height );
    }

    public LayoutParams( Context context, AttributeSet attrs ) {
      super( context, attrs );
      // Reads the first attribute of this styleable as the child gravity and keeps -1 if it is
      // absent; the finally block recycles the array even if reading fails.
      TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.FlowLayout_Layout );
      try {
        gravity = a.getInt( 0, -1 );
      } finally {
        a.recycle();
      }
    }

    public LayoutParams( ViewGroup.LayoutParams p ) {
      super( p );
    }
  }

  @Override
  protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
    return createDefaultLayoutParams();
  }

  @Override
  public ViewGroup.LayoutParams generateLayoutParams( AttributeSet attrs ) {
    return createLayoutParams( attrs );
  }

  @Override
  protected ViewGroup.LayoutParams generateLayoutParams( ViewGroup.LayoutParams p ) {
    return createLayoutParams( p );
  }

  public ImageFlowLayout( Context context ) {
    this( context, null );
  }

  public ImageFlowLayout( Context context, AttributeSet attrs ) {
    this( context, attrs, 0 );
  }

  public ImageFlowLayout( Context context, AttributeSet attrs, int defStyle ) {
    super( context, attrs, defStyle );
    TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.ImageFlowLayout, defStyle, 0 );
    try {
      // Only a positive value is applied, so a missing attribute or 0 keeps the field's default
      // gravity.
      int index = a.getInt( 0, -1 );
      if( index > 0 ) {
        setGravity( index );
      }
    } finally {
      a.recycle();
    }
  }

  @Override
  protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
    super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    int viewWidth = MeasureSpec.getSize( widthMeasureSpec ) - getPaddingLeft() - getPaddingRight();
    int viewHeight = MeasureSpec.getSize( heightMeasureSpec );
    int widthMode = MeasureSpec.getMode( widthMeasureSpec );
    int heightMode = MeasureSpec.getMode( heightMeasureSpec );
    // width is the running width of the open line and maxLineHeight is its tallest child; both
    // carry over until the line closes.
    int width             = 0;
    int maxLineWidth      = 0;
    int maxLineHeight     = 0;
    int linesTotalHeight  = getPaddingTop() + getPaddingBottom();
    int childCount = getChildCount();
    for( int i = 0; i < childCount; i++ ) {
      View child = getChildAt( i );
      boolean lastChild = i == childCount-1;
      // A gone child takes no space, but if it is the last child it must still close the open line
      // so that line's width and height are counted.
      if( child.getVisibility() == View.GONE ) {
        if( lastChild ) {
          maxLineWidth = Math.max( maxLineWidth, width );
          linesTotalHeight += maxLineHeight;
        }
      } else {
        // The explicit child.measure call below measures the child again with its own specs, and
        // those later sizes are the ones used.
        measureChildWithMargins( child, widthMeasureSpec, width, heightMeasureSpec, linesTotalHeight );
        LayoutParams layoutParams = ( LayoutParams )child.getLayoutParams();
        int childMeasuredWidthMode;
        int childMeasuredWidth;
        // MATCH_PARENT fills the inner width less the margins, a fixed size is used exactly, and
        // WRAP_CONTENT may take up to the whole inner width.
        if( layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT ) {
          childMeasuredWidthMode = MeasureSpec.EXACTLY;
          childMeasuredWidth = viewWidth - ( layoutParams.leftMargin + layoutParams.rightMargin );
        } else if( layoutParams.width >= 0 ) {
          childMeasuredWidthMode = MeasureSpec.EXACTLY;
          childMeasuredWidth = layoutParams.width;
        } else {
          childMeasuredWidthMode = MeasureSpec.AT_MOST;
          childMeasuredWidth = viewWidth;
        }
        int childMeasuredHeightMode;
        int childMeasuredHeight;
        // A fixed height is exact; otherwise the child is bounded by this view's height, or left
        // unbounded when this view is unbounded.
        if( layoutParams.height >= 0 ) {
          childMeasuredHeightMode = MeasureSpec.EXACTLY;
          childMeasuredHeight = layoutParams.height;
        } else if( heightMode == MeasureSpec.UNSPECIFIED ) {
          childMeasuredHeightMode = MeasureSpec.UNSPECIFIED;
          childMeasuredHeight = 0;
        } else {
          childMeasuredHeightMode = MeasureSpec.AT_MOST;
          childMeasuredHeight = viewHeight;
        }
        child.measure( MeasureSpec.makeMeasureSpec( childMeasuredWidth, childMeasuredWidthMode ),
        MeasureSpec.makeMeasureSpec( childMeasuredHeight, childMeasuredHeightMode ) );
        int childWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
        // The child does not fit, so the open line is added to the totals and a new line starts
        // with this child. A first child wider than the inner width closes an empty line of height
        // 0 and then sits alone on its own line.
        if( width + childWidth > viewWidth ) {
          maxLineWidth = Math.max( maxLineWidth, width );
          linesTotalHeight += maxLineHeight;
          maxLineHeight =   child.getMeasuredHeight()
                          + layoutParams.topMargin
                          + layoutParams.bottomMargin;
          width = childWidth;
        } else {
          width += childWidth;
          maxLineHeight = Math.max( maxLineHeight,   child.getMeasuredHeight()
                                                   + layoutParams.topMargin
                                                   + layoutParams.bottomMargin );
        }
        // The last visible child closes the final line, because no later child will reach the wrap
        // branch.
        if( lastChild ) {
          maxLineWidth = Math.max( maxLineWidth, width );
          linesTotalHeight += maxLineHeight;
        }
      }
    }
    int measuredWidth = maxLineWidth + getPaddingLeft() + getPaddingRight();
    int measuredHeight = linesTotalHeight;
    // An exact spec from the parent wins; otherwise the size from the line totals is reported,
    // even when it exceeds an AT_MOST limit.
    setMeasuredDimension( widthMode != MeasureSpec.EXACTLY ? measuredWidth : MeasureSpec.getSize( widthMeasureSpec ),
                          heightMode != MeasureSpec.EXACTLY ? measuredHeight : viewHeight );
  }

  /**
   * Repeats the wrapping from onMeasure against the final width, builds the per-line lists and
   * then positions each child, using the sizes from the last measure pass.
   */
  @Override
  protected void onLayout( boolean changed, int l, int t, int r, int b ) {
    lines.clear();
    lineHeights.clear();
    lineOffsets.clear();
    int width = getWidth() - getPaddingLeft() - getPaddingRight();
    int height = getHeight();
    int linePos = getPaddingTop();
    List<View> currentLine = new ArrayList<View>();
    int lineWidth = 0;
    int lineHeight = 0;
    float fillRatio = 0;
    switch( gravity & Gravity.HORIZONTAL_GRAVITY_MASK ) {
      case Gravity.CENTER_HORIZONTAL:
        fillRatio = 0.5f;
        break;
      case Gravity.RIGHT:
        fillRatio = 1f;
        break;
      case Gravity.FILL_HORIZONTAL:
      case Gravity.LEFT:
        fillRatio = 0f;
        break;
    }
    for( int i = 0; i < getChildCount(); i++ ) {
      View child = getChildAt( i );
      if( child.getVisibility() != View.GONE ) {
        LayoutParams layoutParams = ( LayoutParams )child.getLayoutParams();
        int childWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
        int childHeight = child.getMeasuredHeight() + layoutParams.bottomMargin + layoutParams.topMargin;
        // Same wrap test as onMeasure: a child that would overflow ends the open line, and that
        // line's height, views and starting x are saved before a new line begins.
        if( lineWidth + childWidth > width ) {
          lineHeights.add( lineHeight );
          lines.add( currentLine );
          lineOffsets.add( ( int )( ( width - lineWidth )* fillRatio ) + getPaddingLeft() );
          linePos += lineHeight;
          lineHeight = 0;
          lineWidth = 0;
          currentLine = new ArrayList<View>();
        }
        lineWidth += childWidth;
        lineHeight = Math.max( lineHeight, childHeight );
        currentLine.add( child );
      }
    }
    // The line still open after the loop is always saved, so there is at least one entry even when
    // no child is visible.
    lineHeights.add( lineHeight );
    lines.add( currentLine );
    lineOffsets.add( ( int )( fillRatio *( width - lineWidth ) ) + getPaddingLeft() );
    linePos += lineHeight;
    int groupOffsetY = 0;
    // Shifts all lines together; linePos started at the top padding and now marks the bottom of
    // the last line. Example: a height of 200 with lines ending at 120 gives 40 when centred, 80
    // for bottom, and 0 for top or any other value.
    switch( gravity & Gravity.VERTICAL_GRAVITY_MASK ) {
      case Gravity.CENTER_VERTICAL:
        groupOffsetY = ( height - linePos )/ 2;
        break;
      case Gravity.BOTTOM:
        groupOffsetY = height - linePos;
        break;
    }
    int lineCount = lines.size();
    int lineY = getPaddingTop();
    for( int i = 0; i < lineCount; i++ ) {
      int currentLineHeight = lineHeights.get( i ).intValue();
      List<View> line = lines.get( i );
      int lineX = lineOffsets.get( i ).intValue();
      int lineViewCount = line.size();
      for( int j = 0; j < lineViewCount; j++ ) {
        View child = line.get( j );
        if( child.getVisibility() != View.GONE ) {
          LayoutParams layoutParams = ( LayoutParams )child.getLayoutParams();
          // A child with MATCH_PARENT height is measured again here, because only now is its
          // line's height known; it gets exactly that height less its vertical margins.
          if( layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT ) {
            int childWidthMeasureSpecMode;
            int childWidthMeasureSpecSize;
            if( layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT ) {
              childWidthMeasureSpecMode = MeasureSpec.EXACTLY;
              childWidthMeasureSpecSize = lineWidth;
            } else if( layoutParams.width >= 0 ) {
              childWidthMeasureSpecMode = MeasureSpec.EXACTLY;
              childWidthMeasureSpecSize = layoutParams.width;
            } else {
              childWidthMeasureSpecMode = MeasureSpec.AT_MOST;
              childWidthMeasureSpecSize = lineWidth;
            }
            child.measure( MeasureSpec.makeMeasureSpec( childWidthMeasureSpecSize, childWidthMeasureSpecMode ),
                           MeasureSpec.makeMeasureSpec( currentLineHeight - layoutParams.topMargin - layoutParams.bottomMargin,
                                                        MeasureSpec.EXACTLY ) );
          }
          int childWidth = child.getMeasuredWidth();
          int childHeight = child.getMeasuredHeight();
          int childOffsetY = 0;
          // Only an exact TOP, CENTER_VERTICAL, CENTER or BOTTOM value moves the child; a combined
          // value such as bottom with a horizontal flag matches no case and keeps an offset of 0.
          if( Gravity.isVertical( layoutParams.gravity ) ) {
            switch( layoutParams.gravity ) {
              case Gravity.TOP:
                break;
              case Gravity.CENTER_VERTICAL:
              case Gravity.CENTER:
                childOffsetY = ( currentLineHeight - childHeight - layoutParams.topMargin - layoutParams.bottomMargin )/ 2;
                break;
              case Gravity.BOTTOM:
                childOffsetY = currentLineHeight - childHeight - layoutParams.topMargin - layoutParams.bottomMargin;
                break;
            }
          }
          // The top edge is the sum of the group shift, the line's top, the child's top margin and
          // its in-line offset; the left edge is the running x plus the left margin.
          child.layout( lineX + layoutParams.leftMargin,
                        groupOffsetY + lineY + layoutParams.topMargin + childOffsetY,
                        lineX + layoutParams.leftMargin + childWidth,
                        groupOffsetY + childOffsetY + lineY + layoutParams.topMargin + childHeight );
          // Moves past the child's whole margin box, so the next child starts after this child's
          // right margin.
          lineX += layoutParams.leftMargin + childWidth + layoutParams.rightMargin;
        }
      }
      lineY += currentLineHeight;
    }
  }

  protected LayoutParams createLayoutParams( ViewGroup.LayoutParams p ) {
    return new LayoutParams( p );
  }

  public LayoutParams createLayoutParams( AttributeSet attrs ) {
    return new LayoutParams( getContext(), attrs );
  }

  /**
   * Children added without parameters match the parent, which here makes each one exactly as wide
   * as the inner width, so each sits on its own line.
   */
  protected LayoutParams createDefaultLayoutParams() {
    return new LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
  }

  /**
   * Fills a missing horizontal part with start (left below API 14) and a missing vertical part
   * with top, then requests a new layout; passing the value already stored does nothing.
   */
  @TargetApi(14)
  public void setGravity( int gravity ) {
    if( this.gravity != gravity ) {
      if( ( gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK ) == 0 ) {
        gravity |= ( isRtlSupported()? Gravity.START : Gravity.LEFT );
      }
      if( ( gravity & Gravity.VERTICAL_GRAVITY_MASK ) == 0 ) {
        gravity |= Gravity.TOP;
      }
      this.gravity = gravity;
      requestLayout();
    }
  }

  /**
   * The start and end gravity values are used only from API 14 onwards.
   */
  private static boolean isRtlSupported() {
    return Build.VERSION.SDK_INT >= 14;
  }
}
