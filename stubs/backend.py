#!/usr/bin/env python3
"""Stand-in for the game's backend (REST API and terms/status server), not the real service.
It serves a few users for the top lists and a few inbox messages.

It runs on this machine for the app's start command and keeps the little state that the app
changes, per device (the Authorization header): the terms decision. Usage: backend.py [port]
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

TERMS = ("<h3>Terms and conditions</h3><p>Play fair: one account per person, no help from "
         "others while a question is on.</p><p>Prizes are paid to the account's winner.</p>")

USERS = [
    {"id": 1, "username": "quizqueen", "highscore": 1840, "highscoreInTimespan": 310},
    {"id": 2, "username": "nordpil", "highscore": 1725, "highscoreInTimespan": 420},
    {"id": 3, "username": "lingon", "highscore": 1610, "highscoreInTimespan": 150},
]
INBOX = [
    {"header": "New season", "description": "The spring season starts on Monday at 19:00.",
     "imageRatio": 1.0},
    {"header": "Prize paid", "description": "Last week's prize has been paid to the winners.",
     "imageRatio": 1.0},
]

accepted = {}  # device -> the terms decision


class Handler(BaseHTTPRequestHandler):
    def device(self):
        return self.headers.get("Authorization", "")

    def reply(self, body=None, status=200):
        data = b"" if body is None else json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        path = urlparse(self.path).path
        if path.startswith("/status/terms/"):
            self.reply({"termsAndConditions": TERMS})
        elif path == "/api/terms":
            self.reply({"isAccepted": accepted.get(self.device(), False)})
        elif path == "/api/highscore":
            self.reply(sorted(USERS, key=lambda user: -user["highscore"]))
        elif path == "/api/highscore/weekly":
            self.reply(sorted(USERS, key=lambda user: -user["highscoreInTimespan"]))
        elif path == "/api/inbox":
            self.reply(INBOX)
        else:
            self.reply({"error": "not found"}, 404)

    def do_POST(self):
        url = urlparse(self.path)
        if url.path == "/api/terms":
            accepted[self.device()] = parse_qs(url.query).get("accept") == ["true"]
            self.reply()
        else:
            self.reply({"error": "not found"}, 404)

    def do_DELETE(self):
        if urlparse(self.path).path == "/api/user":
            accepted.pop(self.device(), None)
            self.reply()
        else:
            self.reply({"error": "not found"}, 404)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
