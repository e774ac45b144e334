package app.chat.session

/** An open live chat, with the client that shows it. */
class ChatSession(val client: Vd.f_2)
