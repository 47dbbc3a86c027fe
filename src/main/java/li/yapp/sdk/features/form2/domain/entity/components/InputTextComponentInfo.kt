/*
 * Describes a text input form field (its current value, input kind, validation limits and styling)
 * and turns it into an Android Parcel and back. Type picks the keyboard inputType, an optional
 * KeyListener and extra InputFilters for each kind of input. Regulation and RegExp hold length
 * bounds and pattern rules with their error messages, and Appearance holds the visual settings.
 * Each writeToParcel writes its fields in a fixed order, and the matching CREATOR must read them
 * back in exactly that order. Nested objects are written inline through their own writeToParcel
 * and CREATOR pair, except Type, which goes through writeParcelable so that its concrete subclass
 * can be found again.
 */
package li.yapp.sdk.features.form2.domain.entity.components

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.text.method.KeyListener
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ErrorAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance
import li.yapp.sdk.util.inputfilter.ZipCodeInputFilter

/**
 * value is the only var, so the entered text can be replaced on an existing instance while every
 * other property stays fixed; hasValue and getDisplayText read it at call time.
 */
data class InputTextComponentInfo(
    override val widthPercent: Float,
    override val key: String,
    override val name: String,
    override val required: Boolean,
    override val readonly: Boolean,
    var value: String,
    val placeholder: String,
    val type: Type,
    val regulation: Regulation,
    val appearance: Appearance,
) : InputComponentInfo {
    /**
     * Always false: a text field holds one string, never a set of chosen options.
     */
    override val multipleSelection: Boolean
        get() = false

    /**
     * Every subclass passes its own inputType and filter list, and only ZipCode passes a
     * keyListener, so the others keep null. Subclasses are written with writeParcelable, which
     * records the concrete class name so readParcelable can look up that subclass's CREATOR.
     */
    sealed class Type(
        val inputType: Int,
        val keyListener: KeyListener? = null,
        val additionalInputFilters: List<InputFilter>,
    ) : Parcelable {

        /**
         * 一般入力
         */
        object Normal : Type(
            inputType = InputType.TYPE_CLASS_TEXT,
            additionalInputFilters = emptyList(),
        ) {
            override fun describeContents(): Int = 0

            /**
             * The singleton has no state, so a placeholder int 1 is written only to give the
             * creator something to consume.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<Normal> {
                override fun createFromParcel(parcel: Parcel): Normal {
                    // The int is read and thrown away to keep the parcel position in step with
                    // writeToParcel, and the existing singleton is returned so that identity and
                    // `is` checks still hold.
                    parcel.readInt()
                    return Normal
                }

                override fun newArray(size: Int): Array<Normal?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * 郵便番号
         */
        object ZipCode : Type(
            inputType = InputType.TYPE_CLASS_NUMBER,
            keyListener = DigitsKeyListener.getInstance("0123456789-"),
            additionalInputFilters = listOf(ZipCodeInputFilter())
        ) {
            override fun describeContents(): Int = 0

            /**
             * Same placeholder scheme as Normal. For ZipCode the DigitsKeyListener limits typed
             * characters to digits and a hyphen, even though the inputType is numeric.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ZipCode> {
                override fun createFromParcel(parcel: Parcel): ZipCode {
                    parcel.readInt()
                    return ZipCode
                }

                override fun newArray(size: Int): Array<ZipCode?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * 数値入力
         */
        data class Number(
            /**
             * カメラ入力が有効か
             */
            val enableCamera: Boolean,
        ) : Type(
            inputType = InputType.TYPE_CLASS_NUMBER,
            additionalInputFilters = emptyList(),
        ) {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The flag is stored as 1 or 0. The creator treats any non-zero int as true, so 1
                // gives Number(true).
                dest.writeInt(if (enableCamera) 1 else 0)
            }

            companion object {

                @JvmField val CREATOR = object : Parcelable.Creator<Number> {
                    override fun createFromParcel(parcel: Parcel): Number {
                        return Number(parcel.readInt() != 0)
                    }

                    override fun newArray(size: Int): Array<Number?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * メールアドレス入力
         */
        object Email : Type(
            inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
            additionalInputFilters = emptyList(),
        ) {
            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<Email> {
                override fun createFromParcel(parcel: Parcel): Email {
                    parcel.readInt()
                    return Email
                }

                override fun newArray(size: Int): Array<Email?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * パスワード入力
         */
        class Password(
            /**
             * パスワードを表示するトグルボタンが有効か
             */
            val enableVisibilityToggle: Boolean,
        ) : Type(
            inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD),
            additionalInputFilters = emptyList(),
        ) {

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (enableVisibilityToggle) 1 else 0)
            }

            companion object {

                @JvmField val CREATOR = object : Parcelable.Creator<Password> {
                    override fun createFromParcel(parcel: Parcel): Password {
                        return Password(parcel.readInt() != 0)
                    }

                    override fun newArray(size: Int): Array<Password?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }

    /**
     * Holds length bounds and an ordered list of pattern rules. Checking them against value
     * happens outside this class.
     */
    data class Regulation(
        val minLength: Int,
        val maxLength: Int,
        val regexps: List<RegExp>
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * The count is written before the elements so the reader knows how many RegExp records
         * follow. For example, min 1, max 10 and two rules become the ints 1, 10, 2 followed by
         * four strings.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(minLength)
            parcel.writeInt(maxLength)
            parcel.writeInt(regexps.size)
            regexps.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        companion object {

            @JvmField val CREATOR = object : Parcelable.Creator<Regulation> {

                override fun createFromParcel(parcel: Parcel): Regulation {
                    val minLength = parcel.readInt()
                    val maxLength = parcel.readInt()
                    val regexpsSize = parcel.readInt()
                    // The list is built with regexpsSize as its capacity and filled by exactly
                    // that many reads. A count of zero gives an empty list and reads nothing more.
                    val regexps = buildList(regexpsSize) {
                        repeat(regexpsSize) {
                            add(RegExp.CREATOR.createFromParcel(parcel))
                        }
                    }
                    return Regulation(minLength, maxLength, regexps)
                }

                override fun newArray(size: Int): Array<Regulation?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class RegExp(
        val regexp: String,
        val errorMessage: String
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The pattern is written before its message, and the creator reads them back in that
            // same order.
            parcel.writeString(regexp)
            parcel.writeString(errorMessage)
        }

        companion object {

            @JvmField val CREATOR = object : Parcelable.Creator<RegExp> {

                override fun createFromParcel(parcel: Parcel): RegExp {
                    // `!!` throws NullPointerException if a null string is read, so both fields
                    // must have been written as non-null.
                    return RegExp(parcel.readString()!!, parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<RegExp?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class Appearance(
        val margin: MarginAppearance,
        val padding: PaddingAppearance,
        val text: TextAppearance,
        val textTintColor: Int,
        val itemTitle: TextAppearance,
        val placeholderTextColor: Int,
        val iconTintColor: Int,
        val backgroundShape: BackgroundShapeAppearance,
        val backgroundTintShape: BackgroundShapeAppearance,
        val backgroundEffect: BackgroundEffect,
        val error: ErrorAppearance,
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * The write order here must match the named-argument order in createFromParcel. Kotlin
         * evaluates arguments in the order they appear at the call site, so that order is also the
         * read order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            margin.writeToParcel(parcel, flags)
            padding.writeToParcel(parcel, flags)
            text.writeToParcel(parcel, flags)
            parcel.writeInt(textTintColor)
            itemTitle.writeToParcel(parcel, flags)
            parcel.writeInt(placeholderTextColor)
            parcel.writeInt(iconTintColor)
            backgroundShape.writeToParcel(parcel, flags)
            backgroundTintShape.writeToParcel(parcel, flags)
            // The enum is stored by its name and restored with valueOf, which throws
            // IllegalArgumentException for a name that is not Blur or None.
            parcel.writeString(backgroundEffect.name)
            error.writeToParcel(parcel, flags)
        }

        companion object {

            @JvmField val CREATOR = object : Parcelable.Creator<Appearance> {
                override fun createFromParcel(parcel: Parcel): Appearance {
                    // Each argument reads the next chunk of the parcel, so reordering these lines
                    // would misread every field after the change.
                    return Appearance(
                        margin = MarginAppearance.CREATOR.createFromParcel(parcel),
                        padding = PaddingAppearance.CREATOR.createFromParcel(parcel),
                        text = TextAppearance.CREATOR.createFromParcel(parcel),
                        textTintColor = parcel.readInt(),
                        itemTitle = TextAppearance.CREATOR.createFromParcel(parcel),
                        placeholderTextColor = parcel.readInt(),
                        iconTintColor = parcel.readInt(),
                        backgroundShape = BackgroundShapeAppearance.CREATOR.createFromParcel(parcel),
                        backgroundTintShape = BackgroundShapeAppearance.CREATOR.createFromParcel(parcel),
                        backgroundEffect = BackgroundEffect.valueOf(requireNotNull(parcel.readString())),
                        error = ErrorAppearance.CREATOR.createFromParcel(parcel),
                    )
                }

                override fun newArray(size: Int): Array<Appearance?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    enum class BackgroundEffect {
        Blur, None
    }

    /**
     * An empty string counts as no value. Whitespace-only text counts as a value.
     */
    override fun hasValue() = value.isNotEmpty()

    // Passwords are masked and zip codes get the postal mark prefix.
    override fun getDisplayText(context: Context): String = when (type) {
        is Type.Password -> if (hasValue()) "•".repeat(5) else ""
        is Type.ZipCode -> if (hasValue()) "〒$value" else ""
        else -> value
    }

    override fun describeContents(): Int = 0

    /**
     * Booleans are written as 1 or 0 ints. type uses writeParcelable because its runtime subclass
     * varies, while regulation and appearance are written inline because their classes are fixed.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(widthPercent)
        out.writeString(key)
        out.writeString(name)
        out.writeInt(if (required) 1 else 0)
        out.writeInt(if (readonly) 1 else 0)
        out.writeString(value)
        out.writeString(placeholder)
        out.writeParcelable(type, flags)
        regulation.writeToParcel(out, flags)
        appearance.writeToParcel(out, flags)
    }

    /**
     * Naming the companion object CREATOR makes Kotlin emit a static CREATOR field on
     * InputTextComponentInfo, which is what Parcel looks up.
     */
    companion object CREATOR : Parcelable.Creator<InputTextComponentInfo> {
        override fun createFromParcel(parcel: Parcel): InputTextComponentInfo {
            return InputTextComponentInfo(
                widthPercent = parcel.readFloat(),
                key = requireNotNull(parcel.readString()),
                name = requireNotNull(parcel.readString()),
                required = parcel.readInt() != 0,
                readonly = parcel.readInt() != 0,
                value = requireNotNull(parcel.readString()),
                placeholder = requireNotNull(parcel.readString()),
                type = requireNotNull(parcel.readParcelable<Type>(InputTextComponentInfo::class.java.classLoader)),
                regulation = Regulation.CREATOR.createFromParcel(parcel),
                appearance = Appearance.CREATOR.createFromParcel(parcel),
            )
        }

        /**
         * Parcel uses newArray for typed array reads, and the array comes back filled with nulls
         * until its slots are assigned.
         */
        override fun newArray(size: Int): Array<InputTextComponentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
