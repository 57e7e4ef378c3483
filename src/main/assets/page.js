// Text colour and line height come from the app's settings through injectedObject.
document.body.style.color = injectedObject.getTextColor();
document.body.style.lineHeight = injectedObject.getLineHeight();
