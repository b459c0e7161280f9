/*
 * Abstract loader provider; create builds a LoaderProviderImpl from the owner and the value its
 * s() returns.
 */
package loader;

import androidx.lifecycle.j_2;
import androidx.lifecycle.z;

import java.io.PrintWriter;

public abstract class LoaderProvider {

    public static <T extends j_2 & z> LoaderProvider create(T owner) {
        return new LoaderProviderImpl(owner, owner.s());
    }

    @Deprecated
    public abstract void dump(String prefix, PrintWriter writer);
}
