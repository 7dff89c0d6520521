package app.slider

import com.google.android.material.slider.Slider

/** The number control's slider and its listeners, under the names SliderInputHolder uses. */
typealias SliderSource = Slider
typealias SliderValueListener = Slider.OnChangeListener
typealias SliderTouchListener = Slider.OnSliderTouchListener
