package app.action

/** The photo capture screen, under the name ActionClickListener action 0 closes it by. */
internal typealias CameraFragment = PhotoFragment
