/*
 * Turns an image from raw resources or from assets into an OpenGL ES texture and keeps the
 * generated texture name in texture[0] for drawing code to bind. Every constructor decodes a
 * Bitmap, then generates and binds a texture on Bugsrace.glmain, sets linear filtering with no
 * mipmaps, uploads the bitmap as level 0 and recycles it. The asset constructors also shift the
 * first 50 bytes back before decoding, and one of them can pass the bitmap through
 * getResizedBitmap. Construction issues GL calls, so it belongs on the thread that owns the
 * context behind Bugsrace.glmain.
 */
package drowning.zebra.bugsracefree;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Texture
{

    /**
     * This is a one-element array because glGenTextures writes the new name into an array.
     */
    public int[] texture = new int[1];

    Texture(int image)
    {
        InputStream is = Bugsrace.activity.getResources().openRawResource(image);
        Bitmap bitmap;
        try
        {
            // The stream is closed in finally whether or not decoding throws, and a failing close
            // is ignored.
            bitmap = BitmapFactory.decodeStream(is);
        }
        finally
        {
            try
            {
                is.close();
            }
            catch (IOException e)
            {
                // Ignore.
            }
        }
        Bugsrace.glmain.glGenTextures(1, texture, 0);
        Bugsrace.glmain.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
        Bugsrace.glmain.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        Bugsrace.glmain.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        Bugsrace.glmain.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_FALSE);
        // This uploads the pixels into the bound GL texture, after which the Bitmap is no longer
        // needed and recycle frees its memory.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();

    }

    /**
     * Loads the raw resource exactly as Texture(int) does.
     */
    Texture(int image, boolean fondo)
    {
        InputStream is = Bugsrace.activity.getResources().openRawResource(image);
        Bitmap bitmap;
        try
        {
            bitmap = BitmapFactory.decodeStream(is);
        }
        finally
        {
            try
            {
                is.close();
            }
            catch (IOException e)
            {
                // Ignore.
            }
        }

        Bugsrace.glmain.glGenTextures(1, texture, 0);
        Bugsrace.glmain.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
        Bugsrace.glmain.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        Bugsrace.glmain.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        Bugsrace.glmain.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_FALSE);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();

    }

    Texture(String nombre, int resize)
    {
        try
        {
            //carga el bmp y lo decodifica del assets
            InputStream is = Bugsrace.activity.getAssets().open(nombre);
            // available() is taken as the asset's full length, and the buffer is filled with a
            // single read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            //restaura los primeros 50 bytes alterados
            for (int j = 0; j < 50; j++)
            {
                // Even offsets are lowered by one and odd offsets raised by one, so stored bytes
                // 10 and 20 become 9 and 21, with byte arithmetic wrapping at the ends. An asset
                // shorter than 50 bytes makes this throw ArrayIndexOutOfBoundsException.
                if ((j % 2) == 0)
                {
                    buffer[j] -= 1;
                }
                else
                {
                    buffer[j] += 1;
                }

            }
            Bitmap bitmap;
            try
            {
                // decodeByteArray works on the restored bytes and returns null for data it cannot
                // decode.
                bitmap = BitmapFactory.decodeByteArray(buffer, 0, size);
            }
            finally
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    // Ignore.
                }
            }
            // Resizing only applies when resize is 1 and the asset is not dummy.png. With divi at
            // 1, the target size equals the source size.
            if ((resize == 1) && !"dummy.png".equals(nombre))
            {
                int divi = 1;
                bitmap = getResizedBitmap(bitmap, bitmap.getWidth() / divi, bitmap.getHeight() / divi);
            }

            Bugsrace.glmain.glGenTextures(1, texture, 0);
            Bugsrace.glmain.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
            Bugsrace.glmain.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            Bugsrace.glmain.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            Bugsrace.glmain.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_FALSE);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            bitmap.recycle();
        }
        catch (IOException e)
        {
            // Any asset read failure surfaces as an unchecked RuntimeException that wraps the
            // IOException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Same loading path as Texture(String, int), without the resize step.
     */
    Texture(String nombre, boolean fondo)
    {
        try
        {
            //carga el bmp y lo decodifica del assets
            InputStream is = Bugsrace.activity.getAssets().open(nombre);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            //restaura los primeros 50 bytes alterados
            for (int j = 0; j < 50; j++)
            {
                if ((j % 2) == 0)
                {
                    buffer[j] -= 1;
                }
                else
                {
                    buffer[j] += 1;
                }

            }
            Bitmap bitmap;
            try
            {
                bitmap = BitmapFactory.decodeByteArray(buffer, 0, size);
            }
            finally
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    // Ignore.
                }
            }
            Bugsrace.glmain.glGenTextures(1, texture, 0);
            Bugsrace.glmain.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
            Bugsrace.glmain.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            Bugsrace.glmain.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            Bugsrace.glmain.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_FALSE);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            bitmap.recycle();
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Escala el bitmap a las nuevas dimensiones.
     *
     * @param bm - el bitmap original.
     * @param newWidth - nuevo ancho para el bit map.
     * @param newHeight - nuevo alto.
     * @return el bitmap redimensionado.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight)
    {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Each axis factor is target over source, so 512 to 256 gives 0.5. createBitmap with
        // filter false then scales without smoothing.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // Cria uma matrix para os objetos a serem manipulados
        Matrix matrix = new Matrix();
        // redimenciona o bitmap
        matrix.postScale(scaleWidth, scaleHeight);
        // recria o bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        // retorna o bitmap
        return resizedBitmap;
    }
}
