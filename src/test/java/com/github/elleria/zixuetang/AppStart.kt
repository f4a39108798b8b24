package com.github.elleria.zixuetang

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import kotlin.system.exitProcess

/**
 * Starts the app as its host does: Android (Robolectric) creates App and the manifest's launcher
 * activity, the app routes on its own, and the screen it lands on is printed and saved as a PNG.
 * -Dstart.token=<token> starts with that login saved (as after a WeChat login).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTestBase() {

    @Test
    fun start() {
        System.getProperty("start.token", "").takeIf { it.isNotEmpty() }?.let { loginAs(it) }
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        launch(Class.forName(launcher.component!!.className) as Class<Activity>, launcher)
        val screen = next()
        settle()
        println("Activity on screen: " + screen.javaClass.simpleName)
        shownTexts(screen.window.decorView).forEach { println("  " + it) }
        println("Screenshot: " + screenshot(screen.window.decorView, screen.javaClass.simpleName).path)
    }

    private fun screenshot(view: View, name: String): File {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
        val file = File("target/start-$name.png").absoluteFile
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            exitProcess(if (JUnitCore.runClasses(AppStart::class.java).also { r ->
                        r.failures.forEach { println(it.trace) } }.wasSuccessful()) 0 else 1)
        }
    }
}
